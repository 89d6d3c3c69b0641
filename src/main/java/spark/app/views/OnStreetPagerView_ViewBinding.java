/*
 * Connects OnStreetPagerView to its layout. It looks up the pager and both tab views by id,
 * assigns them to the target's fields, and routes page selection and tab clicks to the target's
 * handler methods. unbind undoes this by clearing the fields and removing the listeners. It may
 * run once; a second call throws IllegalStateException.
 */
package spark.app.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

/**
 * {@link OnStreetPagerView} binding.
 */
public class OnStreetPagerView_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private OnStreetPagerView target;

    /**
     * The views are kept here so that unbind can detach their listeners after the target's fields
     * are cleared.
     */
    private View pagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private View visitorTabView;
    private View residentTabView;

    public OnStreetPagerView_ViewBinding(OnStreetPagerView target) {
        // Uses the target itself as the root in which views are looked up.
        this(target, target);
    }

    public OnStreetPagerView_ViewBinding(final OnStreetPagerView target, View source) {
        this.target = target;

        // The description string names both the field and the method so that a missing id can be
        // reported clearly.
        View view = Utils.findRequiredView(source, R.id.svp_vp_content,
                "field 'onStreetTabsPager' and method 'onPageSelected'");
        target.onStreetTabsPager = Utils.castView(view, R.id.svp_vp_content,
                "field 'onStreetTabsPager'", ViewPager.class);
        this.pagerView = view;
        // Only page selection is forwarded; scroll progress and scroll-state changes are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);

        view = Utils.findRequiredView(source, R.id.svp_tab_start,
                "field 'tabVisitor' and method 'onVisitorTabClick'");
        target.tabVisitor = Utils.castView(view, R.id.svp_tab_start, "field 'tabVisitor'",
                OnStreetTab.class);
        this.visitorTabView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do
        // not each call the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVisitorTabClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.svp_tab_end,
                "field 'tabResident' and method 'onResidentTabClick'");
        target.tabResident = Utils.castView(view, R.id.svp_tab_end, "field 'tabResident'",
                OnStreetTab.class);
        this.residentTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResidentTabClick();
            }
        });
    }

    @Override
    public void unbind() {
        OnStreetPagerView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind throws instead of touching released views.
        this.target = null;

        target.onStreetTabsPager = null;
        target.tabVisitor = null;
        target.tabResident = null;

        ((ViewPager) this.pagerView).removeOnPageChangeListener(this.pageChangeListener);
        this.pageChangeListener = null;
        this.pagerView = null;
        // Removing the click listeners stops the tabs from calling back into the target after
        // unbind.
        this.visitorTabView.setOnClickListener(null);
        this.visitorTabView = null;
        this.residentTabView.setOnClickListener(null);
        this.residentTabView = null;
    }
}
