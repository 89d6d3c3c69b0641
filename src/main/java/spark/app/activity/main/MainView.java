/*
 * Declares what the main screen's presenter can ask of its view: the side drawer, the page pager
 * and its tabs, and a listener for tab changes and drawer menu choices.
 */
package spark.app.activity.main;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import spark.app.activity.MvpView;

public interface MainView extends MvpView {

    void setListener(MainViewListener listener);

    boolean isDrawerOpen();

    void openDrawer();

    void closeDrawer();

    void setPagerUnswipeableArea(Rectangle area);

    /**
     * When keepPagesInHeap is set, the implementation keeps every page alive off screen, not only
     * the neighbours of the visible page.
     */
    void setPagerAdapter(PagerAdapter adapter, boolean keepPagesInHeap);

    int getCurrentItem();

    void setCurrentPage(int position);

    void setInitialTabsIcons(int tabCount, int selectedTabPosition);

    void setTabsEnabled(boolean enabled);

    interface MainViewListener extends TabLayout.OnTabSelectedListener {

        void onWhereIsMyCarClick();

        void onParkingGuideClick();

        void onOpngoServicesClick();

        void onShareClick();

        void onSettingsClick();

    }

}
