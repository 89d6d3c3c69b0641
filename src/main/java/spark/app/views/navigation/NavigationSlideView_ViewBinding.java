/*
 * Fills the two child-view fields of a NavigationSlideView by resource id and clears them on
 * unbind; the one-argument constructor searches the target itself for the views.
 */
package spark.app.views.navigation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.SparkSlidingUpView;

public class NavigationSlideView_ViewBinding implements Unbinder {
    private NavigationSlideView target;

    public NavigationSlideView_ViewBinding(NavigationSlideView target) {
        this(target, target);
    }

    public NavigationSlideView_ViewBinding(NavigationSlideView target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is not found or the view found has another type.
        target.slidingUpView = Utils.findRequiredViewAsType(source, R.id.navigation_slide_panel, "field 'slidingUpView'", SparkSlidingUpView.class);
        target.navigationControllerView = Utils.findRequiredViewAsType(source, R.id.navigation_slide_panel_view, "field 'navigationControllerView'", NavigationControllerView.class);
    }

    @Override
    public void unbind() {
        NavigationSlideView target = this.target;
        // A second unbind throws, because the first one nulls the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingUpView = null;
        target.navigationControllerView = null;
    }
}
