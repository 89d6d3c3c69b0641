/*
 * Serves as the abstract base for the main screen's tab fragments: it passes the container id and
 * screen tags up to its parent class and supplies empty tab-selection hooks. MainActivity calls
 * these hooks from its tab listener, so subclasses override only the hooks they need.
 */
package spark.app.activity.main;

import spark.app.base.BaseFragmentManagerFragment;
import spark.app.base.ScreenTag;
import spark.app.interfaces.CityAwareClass;
import spark.app.interfaces.LocationAwareClass;
import spark.app.interfaces.TabFragment;

public abstract class BaseMainFragment extends BaseFragmentManagerFragment implements TabFragment, LocationAwareClass, CityAwareClass {

    public BaseMainFragment(int containerId, final ScreenTag... tags) {
        super(containerId, tags);
    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onTabUnselected() {

    }

}
