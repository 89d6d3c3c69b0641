/*
 * Fills the four view fields of a payment row holder from its row view and clears them again. The
 * constructor looks each view up by id and casts it at once. unbind nulls the fields and drops the
 * holder, so a second unbind call throws IllegalStateException.
 */
package spark.app.activity.opngo.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class CreditCardAdapter$VHPayment_ViewBinding implements Unbinder
{
    private CreditCardAdapter.VHPayment target;

    public CreditCardAdapter$VHPayment_ViewBinding(final CreditCardAdapter.VHPayment target, View source) {
        this.target = target;
        // Throws when the id is missing or has another type; the quoted text names the field in
        // that message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.item_opngo_payment_tv_name, "field 'tvName'", TextView.class);
        target.tvExp = Utils.findRequiredViewAsType(source, R.id.item_opngo_payment_tv_exp, "field 'tvExp'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_opngo_payment_iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivDefault = Utils.findRequiredViewAsType(source, R.id.item_opngo_payment_iv_default, "field 'ivDefault'", ImageView.class);
    }

    public void unbind() {
        final CreditCardAdapter.VHPayment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvName = null;
        target.tvExp = null;
        target.ivIcon = null;
        target.ivDefault = null;
    }
}
