/*
 * Connects OpngoVehicleViewImpl's annotated fields and click methods to views found under a source
 * view, and undoes that on unbind. The constructor looks up each required id, casts it to the
 * field's type, and installs a debouncing listener on each of the four clickable views that calls
 * the matching handler. It keeps its own references to those four views so that unbind can remove
 * their listeners after clearing the target's fields.
 */
package spark.app.activity.opngo.menu.actions.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoVehicleViewImpl_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, so a second call to unbind throws.
     */
    private OpngoVehicleViewImpl target;

    private View tvDefaultView;
    private View ivEditView;
    private View ivQRView;
    private View llDeleteView;

    @UiThread
    public OpngoVehicleViewImpl_ViewBinding(final OpngoVehicleViewImpl target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field if the id is missing from the
        // source hierarchy, and the cast throws if the view has another type.
        target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.vehicle_details_bar, "field 'topBarLayout'", TopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.vehicle_details_tv_default, "field 'tvDefault' and method 'onIsDefaultCarClick'");
        target.tvDefault = Utils.castView(view, R.id.vehicle_details_tv_default, "field 'tvDefault'", TextView.class);
        tvDefaultView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIsDefaultCarClick();
            }
        });
        target.tvVehicleName = Utils.findRequiredViewAsType(source, R.id.vehicle_details_tv_name, "field 'tvVehicleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vehicle_details_iv_edit, "field 'ivEdit' and method 'onEditVehicleClick'");
        target.ivEdit = Utils.castView(view, R.id.vehicle_details_iv_edit, "field 'ivEdit'", ImageView.class);
        ivEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditVehicleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.vehicle_details_iv_qr, "field 'ivQR' and method 'onQRCodeClick'");
        target.ivQR = Utils.castView(view, R.id.vehicle_details_iv_qr, "field 'ivQR'", ImageView.class);
        ivQRView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQRCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.vehicle_details_ll_delete, "field 'llDelete' and method 'onDeleteVehicleClick'");
        // llDelete is declared as a plain View, so no cast is needed.
        target.llDelete = view;
        llDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDeleteVehicleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OpngoVehicleViewImpl target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that unbind cannot run twice on the same binding.
        this.target = null;

        target.topBarLayout = null;
        target.tvDefault = null;
        target.tvVehicleName = null;
        target.ivEdit = null;
        target.ivQR = null;
        target.llDelete = null;

        // Removing the listeners means the views no longer hold references back to the target.
        tvDefaultView.setOnClickListener(null);
        tvDefaultView = null;
        ivEditView.setOnClickListener(null);
        ivEditView = null;
        ivQRView.setOnClickListener(null);
        ivQRView = null;
        llDeleteView.setOnClickListener(null);
        llDeleteView = null;
    }
}
