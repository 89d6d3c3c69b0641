/*
 * Fills MainViewImpl's four view fields by id from a given root view, and clears them again on
 * unbind.
 */
package spark.app.activity.main;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import spark.app.parking.R;
import spark.app.views.SparkViewPager;

public class MainViewImpl_ViewBinding implements Unbinder {
  private MainViewImpl target;

  @UiThread
  public MainViewImpl_ViewBinding(MainViewImpl target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here with the
    // field named in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_main_pager, "field 'viewPager'", SparkViewPager.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.activity_main_drawer, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    MainViewImpl target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.drawerLayout = null;
    target.navigationView = null;
  }
}
