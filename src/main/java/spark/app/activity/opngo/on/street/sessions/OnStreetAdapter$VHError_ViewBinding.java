/*
 * Binds the title text of an OnStreetAdapter error row to the holder's tvTitle field and nulls it
 * again on unbind; a missing id throws at bind time.
 */
package spark.app.activity.opngo.on.street.sessions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class OnStreetAdapter$VHError_ViewBinding implements Unbinder {

    private OnStreetAdapter.VHError target;

    public OnStreetAdapter$VHError_ViewBinding(OnStreetAdapter.VHError target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.cell_error_tv_error1, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        OnStreetAdapter.VHError target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before clearing the field makes any later unbind hit the check
        // above.
        this.target = null;

        target.tvTitle = null;
    }
}
