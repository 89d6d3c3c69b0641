/*
 * Wires OpngoCardViewImpl's widget fields and click handlers to views found under a source view,
 * and undoes all of it in unbind.
 */
package spark.app.activity.opngo.menu.actions.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoCardViewImpl_ViewBinding implements Unbinder {
  private OpngoCardViewImpl target;

  private View viewTvDefault;

  private View viewLlDelete;

  @UiThread
  public OpngoCardViewImpl_ViewBinding(final OpngoCardViewImpl target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and names the
    // field in the message.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.credit_details_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.credit_details_tv_card_number, "field 'tvCardName'", TextView.class);
    target.tvCardExp = Utils.findRequiredViewAsType(source, R.id.credit_details_tv_exp_date, "field 'tvCardExp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.credit_details_tv_default, "field 'tvDefault' and method 'onIsDefaultClick'");
    target.tvDefault = Utils.castView(view, R.id.credit_details_tv_default, "field 'tvDefault'", TextView.class);
    viewTvDefault = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onIsDefaultClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIsDefaultClick();
      }
    });
    target.ivCardImage = Utils.findRequiredViewAsType(source, R.id.credit_details_iv, "field 'ivCardImage'", ImageView.class);
    // llDelete is typed as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.credit_details_ll_delete, "field 'llDelete' and method 'onDeleteCreditCardClick'");
    target.llDelete = view;
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteCreditCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpngoCardViewImpl target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.tvCardName = null;
    target.tvCardExp = null;
    target.tvDefault = null;
    target.ivCardImage = null;
    target.llDelete = null;

    // Removes the listeners so the detached views no longer call into the target.
    viewTvDefault.setOnClickListener(null);
    viewTvDefault = null;
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;
  }
}
