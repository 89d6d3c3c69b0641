/*
 * Fills PickLocationMapView's annotated view fields by looking up their ids under a source view,
 * and hooks the my-location button and the pill to their click methods. unbind reverses this: it
 * nulls the fields and detaches both listeners.
 */
package spark.app.view.search_address;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;

public class PickLocationMapView_ViewBinding implements Unbinder {

    /**
     * Null after unbind; a second unbind call checks this and throws.
     */
    private PickLocationMapView target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view7f090430;
    private View view7f090435;

    public PickLocationMapView_ViewBinding(PickLocationMapView target) {
        // Uses the target view as its own source, so the ids are looked up among its children.
        this(target, target);
    }

    /**
     * Each required lookup fails with the given field description when the id is missing or the
     * view has the wrong type. The debouncing listeners ignore rapid repeat clicks.
     */
    public PickLocationMapView_ViewBinding(PickLocationMapView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.set_map_location_iv_find_location, "field 'ivMyLocation' and method 'onMyLocationClick'");
        target.ivMyLocation = Utils.castView(view, R.id.set_map_location_iv_find_location, "field 'ivMyLocation'", ImageView.class);
        view7f090430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyLocationClick();
            }
        });
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.set_map_location_iv_shadow, "field 'ivShadow'", ImageView.class);
        target.ivFlag = Utils.findRequiredViewAsType(source, R.id.set_map_location_iv_flag, "field 'ivFlag'", ImageView.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.set_map_location_tv_select, "field 'tvSelect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.set_map_location_rl_map_select, "field 'rlSelectLocation' and method 'onSelectDestinationClick'");
        target.rlSelectLocation = Utils.castView(view, R.id.set_map_location_rl_map_select, "field 'rlSelectLocation'", RelativeLayout.class);
        view7f090435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDestinationClick();
            }
        });
        target.llHint = Utils.findRequiredViewAsType(source, R.id.set_map_location_ll_hint, "field 'llHint'", LinearLayout.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.set_map_location_liv_select, "field 'loadingIndicator'", LoadingIndicatorView.class);
    }

    /**
     * Nulls the fields so the target no longer holds its views, and clears the click listeners so
     * the views no longer call into the target.
     */
    @Override
    public void unbind() {
        PickLocationMapView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMyLocation = null;
        target.ivShadow = null;
        target.ivFlag = null;
        target.tvSelect = null;
        target.rlSelectLocation = null;
        target.llHint = null;
        target.loadingIndicator = null;

        view7f090430.setOnClickListener(null);
        view7f090430 = null;
        view7f090435.setOnClickListener(null);
        view7f090435 = null;
    }
}
