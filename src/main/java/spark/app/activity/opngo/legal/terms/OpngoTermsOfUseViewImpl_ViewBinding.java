/*
 * ButterKnife binding for the terms view: the constructor looks up the three bound views in the
 * source view and assigns them to the target, and unbind clears them again.
 */
package spark.app.activity.opngo.legal.terms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.view.SparkWebView;
import spark.app.views.TopBarLayout;

public class OpngoTermsOfUseViewImpl_ViewBinding implements Unbinder {
  private OpngoTermsOfUseViewImpl target;

  public OpngoTermsOfUseViewImpl_ViewBinding(OpngoTermsOfUseViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.opngo_terms_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.opngo_terms_tv_legal, "field 'tvTerms'", TextView.class);
    target.sparkWebView = Utils.findRequiredViewAsType(source, R.id.opngo_terms_swv, "field 'sparkWebView'", SparkWebView.class);
  }

  @Override
  public void unbind() {
    OpngoTermsOfUseViewImpl target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.tvTerms = null;
    target.sparkWebView = null;
  }
}
