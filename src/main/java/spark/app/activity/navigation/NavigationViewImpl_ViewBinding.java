/*
 * Connects a NavigationViewImpl to its layout. The constructor looks up each required view under
 * the source view by id, stores it in the target's fields and attaches listeners that forward
 * clicks and touches to the target's handler methods. Each view that receives a listener is also
 * kept in one of this binding's own fields so unbind can detach it later. unbind may run at most
 * once after construction: it clears the target's view fields and the listeners, and then refuses
 * further calls.
 */
package spark.app.activity.navigation;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.navigation.NavigationControllerView;
import spark.app.views.navigation.NavigationGuideView;
import spark.app.views.navigation.NavigationSlideView;

public class NavigationViewImpl_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and unbind; unbind sets it to null and uses that to detect a
     * repeated call.
     */
    private NavigationViewImpl target;
    /**
     * Kept only so unbind can remove the listener set on this view; the five fields below serve
     * the same purpose for the other listened views.
     */
    private View view7f0902c9;
    private View view7f0902ca;
    private View view7f0902db;
    private View view7f0902dc;
    private View view7f090287;
    private View view7f090061;

    public NavigationViewImpl_ViewBinding(NavigationViewImpl target, View source) {
        this.target = target;
        // Any id missing from source makes the lookup throw, so construction can stop part way,
        // with the fields assigned before that point left in place.
        target.navigationGuideView = Utils.findRequiredViewAsType(source, R.id.navigation_view_advice, "field 'navigationGuideView'", NavigationGuideView.class);
        target.navigationSlideView = Utils.findRequiredViewAsType(source, R.id.navigation_controller_view, "field 'navigationSlideView'", NavigationSlideView.class);
        target.navigationControllerView = Utils.findRequiredViewAsType(source, R.id.navigation_slide_panel_view, "field 'navigationControllerView'", NavigationControllerView.class);
        target.parkingLotDetailsCustomView = Utils.findRequiredViewAsType(source, R.id.parking_lot_container, "field 'parkingLotDetailsCustomView'", ParkingLotDetailsCustomView.class);
        target.sparkMapButtonsView = Utils.findRequiredViewAsType(source, R.id.navigation_maps_buttons, "field 'sparkMapButtonsView'", SparkMapButtonsView.class);
        // One local is reused for each listened view: look it up, cast it into the target field,
        // remember it for unbind, then attach the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.navigation_left_parking_restriction, "field 'leftParkingRestrictionImageView' and method 'onLeftParkingRestrictionsSignClick'");
        target.leftParkingRestrictionImageView = Utils.castView(view, R.id.navigation_left_parking_restriction, "field 'leftParkingRestrictionImageView'", AppCompatImageView.class);
        view7f0902c9 = view;
        // DebouncingOnClickListener calls doClick for a tap but suppresses rapid repeat clicks, so
        // a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLeftParkingRestrictionsSignClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation_left_parking_restriction_arrow, "field 'leftParkingRestrictionArrowImageView' and method 'onLeftParkingRestrictionsArrowClick'");
        target.leftParkingRestrictionArrowImageView = Utils.castView(view, R.id.navigation_left_parking_restriction_arrow, "field 'leftParkingRestrictionArrowImageView'", AppCompatImageView.class);
        view7f0902ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLeftParkingRestrictionsArrowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation_right_parking_restriction, "field 'rightParkingRestrictionImageView' and method 'onRightParkingRestrictionsSignClick'");
        target.rightParkingRestrictionImageView = Utils.castView(view, R.id.navigation_right_parking_restriction, "field 'rightParkingRestrictionImageView'", AppCompatImageView.class);
        view7f0902db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRightParkingRestrictionsSignClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation_right_parking_restriction_arrow, "field 'rightParkingRestrictionArrowImageView' and method 'onRightParkingRestrictionsArrowClick'");
        target.rightParkingRestrictionArrowImageView = Utils.castView(view, R.id.navigation_right_parking_restriction_arrow, "field 'rightParkingRestrictionArrowImageView'", AppCompatImageView.class);
        view7f0902dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRightParkingRestrictionsArrowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.map_layout_root, "field 'popupRootView' and method 'onViewTouch'");
        target.popupRootView = Utils.castView(view, R.id.map_layout_root, "field 'popupRootView'", ViewGroup.class);
        view7f090287 = view;
        // The boolean from onViewTouch is handed back to the framework, so the target decides
        // whether the touch is consumed here or passed on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onViewTouch(touchedView, event);
            }
        });
        // This view is looked up only to attach a listener and is not stored in the target. It
        // shares onViewTouch with popupRootView, and the touchedView argument is what
        // distinguishes the two.
        view = Utils.findRequiredView(source, R.id.activity_navigation_map, "method 'onViewTouch'");
        view7f090061 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onViewTouch(touchedView, event);
            }
        });
    }

    @Override
    public void unbind() {
        NavigationViewImpl target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the target's references to the bound views; the target must not use these fields
        // after unbind.
        target.navigationGuideView = null;
        target.navigationSlideView = null;
        target.navigationControllerView = null;
        target.parkingLotDetailsCustomView = null;
        target.sparkMapButtonsView = null;
        target.leftParkingRestrictionImageView = null;
        target.leftParkingRestrictionArrowImageView = null;
        target.rightParkingRestrictionImageView = null;
        target.rightParkingRestrictionArrowImageView = null;
        target.popupRootView = null;

        // Listeners are removed before the view fields are nulled, because the stored views are
        // the only way back to them; after this, taps and touches on these views no longer reach
        // the target.
        view7f0902c9.setOnClickListener(null);
        view7f0902c9 = null;
        view7f0902ca.setOnClickListener(null);
        view7f0902ca = null;
        view7f0902db.setOnClickListener(null);
        view7f0902db = null;
        view7f0902dc.setOnClickListener(null);
        view7f0902dc = null;
        view7f090287.setOnTouchListener(null);
        view7f090287 = null;
        view7f090061.setOnTouchListener(null);
        view7f090061 = null;
    }
}
