/*
 * Binds a SparkMapButtonsView to its layout. The constructor finds the two button images by id
 * under the source view, stores them in the target's fields and attaches debounced click listeners
 * that call the target's two handlers. Each view is also kept here so unbind can remove its
 * listener. unbind may run once; a second call throws.
 */
package spark.app.activity.navigation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class SparkMapButtonsView_ViewBinding implements Unbinder {

    private SparkMapButtonsView target;

    private View view7f0901af;
    private View view7f090558;

    /**
     * Uses the target as its own source, since the buttons are looked up among the view's own
     * children.
     */
    public SparkMapButtonsView_ViewBinding(SparkMapButtonsView target) {
        this(target, target);
    }

    public SparkMapButtonsView_ViewBinding(SparkMapButtonsView target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing under source, so a layout without both buttons fails at bind
        // time.
        view = Utils.findRequiredView(source, R.id.find_me_btn_in_navigation, "field 'myLocationImageView' and method 'onMyLocationClick'");
        target.myLocationImageView = Utils.castView(view, R.id.find_me_btn_in_navigation, "field 'myLocationImageView'", ImageView.class);
        view7f0901af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyLocationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.where_my_destination, "field 'destinationImageView' and method 'onDestinationClick'");
        target.destinationImageView = Utils.castView(view, R.id.where_my_destination, "field 'destinationImageView'", ImageView.class);
        view7f090558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDestinationClick();
            }
        });
    }

    @Override
    public void unbind() {
        SparkMapButtonsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.myLocationImageView = null;
        target.destinationImageView = null;

        // The listeners are removed through the stored views before those references are dropped,
        // so later taps no longer reach the target.
        view7f0901af.setOnClickListener(null);
        view7f0901af = null;
        view7f090558.setOnClickListener(null);
        view7f090558 = null;
    }
}
