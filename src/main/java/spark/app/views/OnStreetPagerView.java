/*
 * Shows a two-page ViewPager, one page for visitor parking and one for resident parking, under two
 * tab headers that stay in step with the pager. Callers push info text, day lists, hour lists and
 * an availability flag for each page through the public setters. Each value is stored in this
 * view's fields and passed on to that page's OnStreetContentView once the page exists. The adapter
 * builds each page on its first instantiation and replays the stored values then, so the setters
 * may run before or after the pages are built. Tab clicks move the pager, and page selection
 * updates the tab highlight and curTab.
 */
package spark.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.joda.time.DateTime;

import spark.app.activity.opngo.on.street.payment.OnStreetParkingDurationListener;
import spark.app.parking.R;

/**
 * Component that display two tabs with different parking reservation days(and hours).
 */
public class OnStreetPagerView extends LinearLayout {

    private static final String LOG_TAG = "OnStreetPagerComponent";

    /**
     * Page indexes in the pager. They are also stored as the tab views' tags, so a click maps
     * straight to a page.
     */
    public static final int TAB_VISITOR = 0;

    public static final int TAB_RESIDENT = 1;

    /**
     * Limits int parameters to the two tab constants at lint time only. Nothing is checked at
     * runtime, and the methods below treat any value other than TAB_VISITOR as resident.
     */
    @IntDef({TAB_VISITOR, TAB_RESIDENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectedTab {
    }

    /**
     * Assigned by ButterKnife.bind in init, so these fields are null until then.
     */
    @BindView(R.id.svp_vp_content)
    ViewPager onStreetTabsPager;

    @BindView(R.id.svp_tab_start)
    OnStreetTab tabVisitor;

    @BindView(R.id.svp_tab_end)
    OnStreetTab tabResident;

    /**
     * Last values passed to the setters, kept so that a page built later can be filled from them.
     */
    private CharSequence visitorInfo;
    private CharSequence residentInfo;
    private List<DateTime> visitorDays;
    private List<DateTime> residentDays;
    private List<DateTime> visitorHours;
    private List<DateTime> residentHours;
    /**
     * Boxed so that null means not yet set; a page built while its flag is null gets no
     * availability call.
     */
    private Boolean visitorAvailability;
    private Boolean residentAvailability;

    private OnStreetParkingDurationListener durationListener;

    /**
     * Index of the selected page, changed only through onPageSelected; it starts at 0, the visitor
     * page.
     */
    private int curTab;

    public OnStreetPagerView(Context context) {
        super(context);
        init();
    }

    public OnStreetPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnStreetPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Without an inflater, init returns before anything is inflated or bound, and everything
        // after this point relies on the inflated children.
        if (inflater == null) {
            return;
        }

        inflater.inflate(R.layout.component_on_street_pager, this, true);
        ButterKnife.bind(this);

        // The tags hold the page index each tab opens. The click handlers unbox them with an int
        // cast, so they must stay Integer values.
        tabVisitor.setTag(TAB_VISITOR);
        tabResident.setTag(TAB_RESIDENT);
        // Visitor starts highlighted to match the pager's initial page 0.
        tabVisitor.setTabSelected(true);
        tabResident.setTabSelected(false);

        onStreetTabsPager.setAdapter(new SimplePagerAdapter());
    }

    @OnClick(R.id.svp_tab_start)
    public void onVisitorTabClick() {
        // ViewPager.setCurrentItem reports onPageSelected when the page actually changes, and that
        // callback updates the highlight.
        onStreetTabsPager.setCurrentItem((int) tabVisitor.getTag());
    }

    @OnClick(R.id.svp_tab_end)
    public void onResidentTabClick() {
        onStreetTabsPager.setCurrentItem((int) tabResident.getTag());
    }

    /**
     * Called through the listener registered in OnStreetPagerView_ViewBinding each time a new page
     * is selected, whether by swipe or by tab click.
     */
    @OnPageChange(value = R.id.svp_vp_content, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    public int getCurTab() {
        return curTab;
    }

    /**
     * Takes effect only for pages built after this call, because the adapter hands the listener to
     * each content view only when it creates that view.
     */
    public void setDurationListener(OnStreetParkingDurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public void setVisitorPickerInfo(CharSequence visitorInfo) {
        this.visitorInfo = visitorInfo;
        // The adapter is null only if init returned early. In that case the setter just stores the
        // value.
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabInformation(TAB_VISITOR);
        }
    }

    /**
     * setTabData pushes nothing until both the days and the hours for this tab are non-null. The
     * page is therefore filled only after the later of the two setters runs.
     */
    public void setVisitorPickerDays(List<DateTime> visitorDays) {
        this.visitorDays = visitorDays;
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabData(TAB_VISITOR);
        }
    }

    public void setVisitorPickerHours(List<DateTime> visitorHours) {
        this.visitorHours = visitorHours;
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabData(TAB_VISITOR);
        }
    }

    public void setResidentPickerInfo(CharSequence residentInfo) {
        this.residentInfo = residentInfo;
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabInformation(TAB_RESIDENT);
        }
    }

    /**
     * Same rule as the visitor setters: the resident page is filled once both residentDays and
     * residentHours are set.
     */
    public void setResidentPickerDays(List<DateTime> residentDays) {
        this.residentDays = residentDays;
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabData(TAB_RESIDENT);
        }
    }

    public void setResidentPickerHours(List<DateTime> residentHours) {
        this.residentHours = residentHours;
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabData(TAB_RESIDENT);
        }
    }

    /**
     * The flag is stored before it is forwarded, so a page created later still receives it.
     */
    public void setTabAvailability(@SelectedTab int tabType, boolean available) {
        if (tabType == TAB_VISITOR) {
            visitorAvailability = available;
        } else {
            residentAvailability = available;
        }
        SimplePagerAdapter adapter = (SimplePagerAdapter) onStreetTabsPager.getAdapter();
        if (adapter != null) {
            adapter.setTabAvailability(tabType, available);
        }
    }

    /**
     * Runs selectConf again on the pager child at index curTab. Nothing happens when that index
     * has no child.
     */
    public void reselectCurrentItem() {
        OnStreetContentView contentView =
                (OnStreetContentView) onStreetTabsPager.getChildAt(curTab);
        if (contentView != null) {
            contentView.selectConf();
        }
    }

    /**
     * Highlights the tab that matches the position and records curTab. Any position other than 0
     * counts as resident; for example, position 1 gives curTab 1.
     */
    private void setCurrentItem(int position) {
        tabVisitor.setTabSelected(position == 0);
        tabResident.setTabSelected(position == 1);
        curTab = position != TAB_VISITOR ? TAB_RESIDENT : TAB_VISITOR;

        // The child is looked up by the page position, and selectConf runs only if that child is a
        // content view.
        View view = onStreetTabsPager.getChildAt(position);
        if (view instanceof OnStreetContentView) {
            ((OnStreetContentView) view).selectConf();
        }
    }

    /**
     * Fixed two-page adapter. It keeps one content view per tab and fills it from the outer view's
     * stored fields.
     */
    private class SimplePagerAdapter extends PagerAdapter {

        /**
         * Each view stays null until its page is first instantiated, and the set methods below
         * skip a null view.
         */
        private OnStreetContentView residentContentView;
        private OnStreetContentView visitorContentView;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any position other than TAB_VISITOR builds or returns the resident page.
            if (position == TAB_VISITOR) {
                // Creation and the replay of the stored info, data and availability happen only on
                // the first call for this page. Later calls return the same view.
                if (visitorContentView == null) {
                    visitorContentView = new OnStreetContentView(getContext());
                    container.addView(visitorContentView);
                    // The set methods check the cached field for null, so the field must be
                    // assigned, as it is above, before they run.
                    visitorContentView.setTabType(TAB_VISITOR);
                    visitorContentView.setDurationListener(durationListener);
                    setTabInformation(TAB_VISITOR);
                    setTabData(TAB_VISITOR);
                    if (visitorAvailability != null) {
                        setTabAvailability(TAB_VISITOR, visitorAvailability);
                    }
                }
                return visitorContentView;
            }

            if (residentContentView == null) {
                residentContentView = new OnStreetContentView(getContext());
                container.addView(residentContentView);
                residentContentView.setTabType(TAB_RESIDENT);
                residentContentView.setDurationListener(durationListener);
                setTabInformation(TAB_RESIDENT);
                setTabData(TAB_RESIDENT);
                if (residentAvailability != null) {
                    setTabAvailability(TAB_RESIDENT, residentAvailability);
                }
            }
            return residentContentView;
        }

        private void setTabInformation(@SelectedTab int tabType) {
            if (tabType == TAB_VISITOR) {
                if (visitorContentView != null) {
                    visitorContentView.setInformation(visitorInfo);
                }
            } else {
                if (residentContentView != null) {
                    residentContentView.setInformation(residentInfo);
                }
            }
        }

        private void setTabData(@SelectedTab int tabType) {
            if (tabType == TAB_VISITOR) {
                // If either list is missing, the page keeps whatever data it had before.
                if (visitorContentView != null && visitorDays != null && visitorHours != null) {
                    visitorContentView.setData(visitorDays, visitorHours);
                }
            } else {
                if (residentContentView != null && residentDays != null && residentHours != null) {
                    residentContentView.setData(residentDays, residentHours);
                }
            }
        }

        private void setTabAvailability(@SelectedTab int tabType, boolean availability) {
            if (tabType == TAB_VISITOR) {
                if (visitorContentView != null) {
                    visitorContentView.setAvailability(availability);
                }
            } else {
                if (residentContentView != null) {
                    residentContentView.setAvailability(availability);
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
