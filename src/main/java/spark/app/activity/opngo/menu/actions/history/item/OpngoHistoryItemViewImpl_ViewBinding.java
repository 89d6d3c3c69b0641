/*
 * Binds every annotated field of OpngoHistoryItemViewImpl to the view with the matching id under a
 * source view, checking each against its declared class. No click listeners are attached, so
 * unbind only has to clear the fields. unbind can run once; calling it again throws
 * IllegalStateException.
 */
package spark.app.activity.opngo.menu.actions.history.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoHistoryItemViewImpl_ViewBinding implements Unbinder {
  private OpngoHistoryItemViewImpl target;

  @UiThread
  public OpngoHistoryItemViewImpl_ViewBinding(OpngoHistoryItemViewImpl target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another class, so a bad layout stops the binding at that field.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.activity_opngo_history_item, "field 'topLayout'", RelativeLayout.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.history_bill_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_name, "field 'tvName'", TextView.class);
    // Field names and ids differ here and below: tvFrom reads history_bill_tv_arrive, tvTo reads
    // history_bill_tv_until, tvTotal reads history_bill_tv_payment and tvTH reads
    // history_bill_tv_ht.
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_arrive, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_until, "field 'tvTo'", TextView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_payment, "field 'tvTotal'", TextView.class);
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_name_title, "field 'tvNameTitle'", TextView.class);
    target.tvTH = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_ht, "field 'tvTH'", TextView.class);
    target.tvTVA = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_tva, "field 'tvTVA'", TextView.class);
    target.tvTTC = Utils.findRequiredViewAsType(source, R.id.history_bill_tv_ttc, "field 'tvTTC'", TextView.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.history_bill_rl_data, "field 'dataContainer'", RelativeLayout.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.history_bill_iv_time, "field 'timeImageView'", ImageView.class);
    target.carImageView = Utils.findRequiredViewAsType(source, R.id.history_bill_iv_vehicle, "field 'carImageView'", ImageView.class);
    target.nameImageView = Utils.findRequiredViewAsType(source, R.id.history_bill_iv_name, "field 'nameImageView'", ImageView.class);
    target.totalImageView = Utils.findRequiredViewAsType(source, R.id.history_bill_iv_payment, "field 'totalImageView'", ImageView.class);
    // dot is bound as a plain View with no class check; drawLines uses only its position.
    target.dot = Utils.findRequiredView(source, R.id.history_bill_dot3, "field 'dot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OpngoHistoryItemViewImpl target = this.target;
    // A second unbind throws, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views even if the target object outlives the screen.
    target.topLayout = null;
    target.topBarLayout = null;
    target.tvName = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.tvVehicle = null;
    target.tvTotal = null;
    target.tvNameTitle = null;
    target.tvTH = null;
    target.tvTVA = null;
    target.tvTTC = null;
    target.dataContainer = null;
    target.timeImageView = null;
    target.carImageView = null;
    target.nameImageView = null;
    target.totalImageView = null;
    target.dot = null;
  }
}
