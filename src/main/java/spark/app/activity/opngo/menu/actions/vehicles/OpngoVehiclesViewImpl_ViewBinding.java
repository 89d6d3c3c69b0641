/*
 * Connects OpngoVehiclesViewImpl's annotated fields to views found under the given root, and
 * routes add-button clicks to onAddVehicleClick through a debouncing listener. Every lookup is
 * required, so a missing id or wrong type fails during construction. unbind reverses this by
 * clearing the target's fields and the button's listener, and it may be called only once.
 */
package spark.app.activity.opngo.menu.actions.vehicles;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoVehiclesViewImpl_ViewBinding implements Unbinder {

    private OpngoVehiclesViewImpl target;

    private View addButton;

    public OpngoVehiclesViewImpl_ViewBinding(final OpngoVehiclesViewImpl target, View view) {
        this.target = target;

        target.topBarLayout = Utils.findRequiredViewAsType(
                view, R.id.vehicles_bar, "field 'topBarLayout'", TopBarLayout.class);
        target.rvList = Utils.findRequiredViewAsType(
                view, R.id.vehicles_rv, "field 'rvList'", RecyclerView.class);
        target.emptyState = Utils.findRequiredView(
                view, R.id.vehicles_ll_empty_state, "field 'emptyState'");

        View currentView = Utils.findRequiredView(view, R.id.vehicles_iv_add, "field 'add' and method 'onAddVehicleClick'");
        target.add = currentView;

        // The button is kept here so unbind can detach its click listener after the target's own
        // field is nulled.
        addButton = currentView;
        currentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddVehicleClick();
            }
        });

    }

    @Override
    public void unbind() {
        OpngoVehiclesViewImpl target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.topBarLayout = null;
        target.rvList = null;
        target.emptyState = null;
        target.add = null;

        addButton.setOnClickListener(null);
        addButton = null;

    }
}
