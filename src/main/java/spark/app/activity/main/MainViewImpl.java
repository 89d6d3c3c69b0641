/*
 * Builds the main screen from its layout and wires the drawer, the pager and the tab strip to one
 * presenter-side listener. Drawer menu items and the drawer header are turned into the listener's
 * named callbacks, while tab events reach the listener directly. The pager adapter must be set
 * before the tab icons, because setupWithViewPager creates the tabs that setInitialTabsIcons
 * styles. Any tab missing at that point is skipped.
 */
package spark.app.activity.main;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import spark.app.parking.R;
import spark.app.views.SparkViewPager;

public class MainViewImpl implements MainView, TabLayout.OnTabSelectedListener, NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.activity_main_pager) SparkViewPager viewPager;

    @BindView(R.id.activity_main_tabs) TabLayout tabLayout;

    @BindView(R.id.activity_main_drawer) NavigationView navigationView;
    @BindView(R.id.activity_main) DrawerLayout drawerLayout;

    private MainViewListener listener;

    private View rootView;

    public MainViewImpl(LayoutInflater inflater, ViewGroup container, Activity view) {
        // The layout is inflated as the root view but not attached to the container. The bound
        // fields are looked up among the given activity's views, so that activity must already
        // hold views with these ids.
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // The header's Opngo entry reports through onOpngoServicesClick, and any click before a
        // listener is set is ignored.
        navigationView.getHeaderView(0).findViewById(R.id.nave_header_rl_opngo).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpngoServicesClick();
            }
        });
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @Override
    public void setListener(MainViewListener listener) {
        this.listener = listener;
        // The listener also receives tab selection events straight from the tab layout.
        this.tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void setPagerUnswipeableArea(Rectangle area) {
        viewPager.setUnswipeableRectangle(area);
    }

    public void setPagerAdapter(PagerAdapter adapter, boolean keepPagesInHeap) {
        // Only the first adapter takes effect, and later calls are ignored while one is set. With
        // keepPagesInHeap, the off-screen limit equals the page count, for example 3 for the main
        // adapter, so switching tabs never tears a page down.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
            if (keepPagesInHeap) {
                viewPager.setOffscreenPageLimit(adapter.getCount());
            }
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void setInitialTabsIcons(int tabCount, int selectedTabPosition) {
        TypedArray selectedIcons = tabLayout.getResources().obtainTypedArray(R.array.tabs_color_icons);
        TypedArray defaultIcons = tabLayout.getResources().obtainTypedArray(R.array.tabs_grey_icons);
        for (int i = 0; i < tabCount; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Icons come from two parallel arrays indexed by tab position: the selected tab
                // takes the colored icon and the others take the grey one. getResourceId returns
                // -1 when an entry is absent.
                tab.setIcon((i == selectedTabPosition ? selectedIcons : defaultIcons).getResourceId(i, -1));
                tab.setText(tabLayout.getResources().getStringArray(R.array.tabs_titles)[i]);
            }
        }
        // The typed arrays are recycled once every tab is set, as TypedArray requires.
        selectedIcons.recycle();
        defaultIcons.recycle();
    }

    @Override
    public void setTabsEnabled(boolean enabled) {
        viewPager.setSwipingEnabled(enabled);
        tabLayout.setEnabled(enabled);
        tabLayout.setClickable(enabled);
        // The first child of the TabLayout is taken as the strip that holds the tab views. Each
        // tab view's clickability is switched along with the layout and the swiping.
        LinearLayout slidingTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        slidingTabStrip.setEnabled(enabled);
        for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
            slidingTabStrip.getChildAt(i).setClickable(enabled);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // For positions 0 to 2, the selected tab's icon is replaced by a fixed drawable before the
        // event is forwarded; any other position keeps its icon.
        switch (tab.getPosition()) {
            case 0:
                tab.setIcon(R.drawable.ic_clear_white);
                break;
            case 1:
                tab.setIcon(R.drawable.ic_directions_white_24dp);
                break;
            case 2:
                tab.setIcon(R.drawable.icon_payment_popup);
                break;
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (listener != null) {
            listener.onTabReselected(tab);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (listener != null) {
            switch (item.getItemId()) {
                case R.id.where_is_my_car:
                    listener.onWhereIsMyCarClick();
                    break;
                case R.id.parking_guide:
                    listener.onParkingGuideClick();
                    break;
                case R.id.share_with_friends:
                    listener.onShareClick();
                    break;
                case R.id.settings:
                    listener.onSettingsClick();
                    break;
            }
        }
        // Every item is reported as handled, including ids with no case here, which reach no
        // callback.
        return true;
    }
}
