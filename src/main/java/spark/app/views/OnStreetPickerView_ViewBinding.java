/*
 * Looks up both wheels by id in the given root and assigns them to OnStreetPickerView's fields.
 * unbind sets them to null and may run only once; a second call throws IllegalStateException. No
 * listeners are attached here, because the picker registers its own scrolling listener in setData.
 */
package spark.app.views;

import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

/**
 * {@link OnStreetPickerView} binding.
 */
public class OnStreetPickerView_ViewBinding implements Unbinder {

    private OnStreetPickerView target;

    public OnStreetPickerView_ViewBinding(OnStreetPickerView target) {
        this(target, target);
    }

    public OnStreetPickerView_ViewBinding(OnStreetPickerView target, View source) {
        this.target = target;

        target.awHours = Utils.findRequiredViewAsType(source, R.id.picker_conf_wvv_hours,
                "field 'awHours'", AbstractWheel.class);

        target.awDays = Utils.findRequiredViewAsType(source, R.id.picker_conf_wvv_days,
                "field 'awDays'", AbstractWheel.class);
    }

    @Override
    public void unbind() {
        OnStreetPickerView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.awHours = null;
        target.awDays = null;
    }
}
