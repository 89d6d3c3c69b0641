/*
 * Connects OnStreetContentView's annotated fields to the views with matching ids inside a root
 * view, and clears them again on unbind. ButterKnife.bind(this) in OnStreetContentView's init
 * resolves to this class and passes the view itself as both target and root.
 */
package spark.app.views;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class OnStreetContentView_ViewBinding implements Unbinder {
    private OnStreetContentView target;

    @UiThread
    public OnStreetContentView_ViewBinding(OnStreetContentView target) {
        this(target, target);
    }

    @UiThread
    public OnStreetContentView_ViewBinding(OnStreetContentView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the inflated
        // layout or the view has another type. A layout change that drops or retypes one of these
        // views therefore breaks construction of the content view.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.visitor_tab_tv_info, "field 'tvTitle'", TextView.class);
        target.pickerConf = Utils.findRequiredViewAsType(source, R.id.visitor_tab_picker_conf, "field 'pickerConf'", OnStreetPickerView.class);
        target.llPicker = Utils.findRequiredView(source, R.id.visitor_tab_ll_piker_container, "field 'llPicker'");
        target.llEmpty = Utils.findRequiredView(source, R.id.visitor_tab_ll_empty, "field 'llEmpty'");
        target.availabilityViewSwitcher = Utils.findRequiredViewAsType(source, R.id.on_street_tab_availability_switcher, "field 'availabilityViewSwitcher'", ViewSwitcher.class);
        target.selectDurationTextView = Utils.findRequiredViewAsType(source, R.id.on_street_tab_select_duration, "field 'selectDurationTextView'", CustomTextView.class);
        target.serviceDeniedCaptionTextView = Utils.findRequiredViewAsType(source, R.id.picker_conf_service_denied, "field 'serviceDeniedCaptionTextView'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnStreetContentView target = this.target;
        // Unbinding works only once: a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the view references held by the target, so its methods must
        // not be used after unbind.
        target.tvTitle = null;
        target.pickerConf = null;
        target.llPicker = null;
        target.llEmpty = null;
        target.availabilityViewSwitcher = null;
        target.selectDurationTextView = null;
        target.serviceDeniedCaptionTextView = null;
    }
}
