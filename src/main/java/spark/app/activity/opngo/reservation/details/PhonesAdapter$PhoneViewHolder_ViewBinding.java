/*
 * Binds the phone number text and the default-marker image of a PhonesAdapter row into the
 * holder's fields, and nulls them on unbind. A lookup throws when its id is missing, and unbinding
 * twice throws because the first call clears the stored target.
 */
package spark.app.activity.opngo.reservation.details;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class PhonesAdapter$PhoneViewHolder_ViewBinding implements Unbinder {

    private PhonesAdapter.PhoneViewHolder target;

    public PhonesAdapter$PhoneViewHolder_ViewBinding(PhonesAdapter.PhoneViewHolder target, View source) {
        this.target = target;

        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.item_phone_tv_phone, "field 'tvPhone'", AppCompatTextView.class);
        target.ivDefault = Utils.findRequiredViewAsType(source, R.id.item_phone_iv_default, "field 'ivDefault'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PhonesAdapter.PhoneViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.ivDefault = null;
    }
}
