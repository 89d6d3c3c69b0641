/*
 * Connects a ConfirmLocationViewImpl to its layout. The constructor looks up each required view by
 * id, assigns it to the matching target field, and attaches debounced click listeners that forward
 * to the target's four click handlers. The click-source views are also kept here so that unbind
 * can detach their listeners after clearing the target's fields. A binding can be released once,
 * and a second unbind throws.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class ConfirmLocationViewImpl_ViewBinding implements Unbinder {
    private ConfirmLocationViewImpl target;

    /**
     * References to the views that carry click listeners. The parking-list and find-location views
     * back no target field, so these are the only references kept to them.
     */
    private View tvConfirmView;
    private View backButtonView;
    private View parkingListView;
    private View findLocationView;

    /**
     * Each lookup fails with a description naming the field or method if the id is absent from
     * source or has the wrong type, so the layout must contain all of these views.
     */
    public ConfirmLocationViewImpl_ViewBinding(final ConfirmLocationViewImpl target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.confirm_location_va, "field 'content'", ViewAnimator.class);
        // One lookup serves both the tvConfirm field and the confirm click method, which is why
        // the description names both.
        View tvConfirmView = Utils.findRequiredView(source, R.id.confirm_location_tv_confirm, "field 'tvConfirm' and method 'onConfirmLocationClick'");
        target.tvConfirm = Utils.castView(tvConfirmView, R.id.confirm_location_tv_confirm, "field 'tvConfirm'", TextView.class);
        this.tvConfirmView = tvConfirmView;
        // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a
        // quick double tap reaches onConfirmLocationClick once.
        tvConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onConfirmLocationClick();
            }
        });
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.confirm_location_tv_location, "field 'tvLocation'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.confirm_location_tv_address, "field 'tvAddress'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.confirm_location_tv_city, "field 'tvCity'", TextView.class);
        target.tvSessions = Utils.findRequiredViewAsType(source, R.id.confirm_location_tv_active, "field 'tvSessions'", TextView.class);
        target.ivSessions = Utils.findRequiredViewAsType(source, R.id.confirm_location_iv_active, "field 'ivSessions'", AppCompatImageView.class);
        View backButtonView = Utils.findRequiredView(source, R.id.confirm_location_iv_back, "field 'backButtonImageView' and method 'onBackButtonClick'");
        target.backButtonImageView = Utils.castView(backButtonView, R.id.confirm_location_iv_back, "field 'backButtonImageView'", AppCompatImageView.class);
        this.backButtonView = backButtonView;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onBackButtonClick();
            }
        });
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.confirm_location_error_text, "field 'errorTextView'", CustomTextView.class);
        target.ivMeter = Utils.findRequiredViewAsType(source, R.id.confirm_location_iv_meter, "field 'ivMeter'", AppCompatImageView.class);
        target.explanationTextView = Utils.findRequiredViewAsType(source, R.id.confirm_location_ll_explain_text, "field 'explanationTextView'", CustomTextView.class);
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.confirm_location_rl_map, "field 'mapContainer'", ViewGroup.class);
        target.mapCenter = Utils.findRequiredView(source, R.id.confirm_location_map_location_center, "field 'mapCenter'");
        target.onStreetRedirectsContainer = Utils.findRequiredViewAsType(source, R.id.confirm_location_redirects_list_container, "field 'onStreetRedirectsContainer'", RelativeLayout.class);
        target.onStreetRedirectsRecyclerView = Utils.findRequiredViewAsType(source, R.id.confirm_location_redirects_list, "field 'onStreetRedirectsRecyclerView'", RecyclerView.class);
        target.onStreetRedirectWebView = Utils.findRequiredViewAsType(source, R.id.confirm_location_redirect_website, "field 'onStreetRedirectWebView'", WebView.class);
        // Used only for a click handler, so the view is kept here and not assigned into the
        // target.
        View parkingListView = Utils.findRequiredView(source, R.id.confirm_location_iv_parking_list, "method 'onParkingListClick'");
        this.parkingListView = parkingListView;
        parkingListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onParkingListClick();
            }
        });
        View findLocationView = Utils.findRequiredView(source, R.id.confirm_location_iv_find_location, "method 'onFindMyLocationClick'");
        this.findLocationView = findLocationView;
        findLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onFindMyLocationClick();
            }
        });
    }

    /**
     * Releases the binding, after which the target's view fields and these click views no longer
     * point at the layout.
     */
    @Override
    public void unbind() {
        ConfirmLocationViewImpl target = this.target;
        // Guards against a second release. The target is nulled before the fields are cleared, so
        // a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets ConfirmLocationViewImpl's posted runnables and animation
        // callbacks see that the views are gone.
        target.content = null;
        target.tvConfirm = null;
        target.tvLocation = null;
        target.tvAddress = null;
        target.tvCity = null;
        target.tvSessions = null;
        target.ivSessions = null;
        target.backButtonImageView = null;
        target.errorTextView = null;
        target.ivMeter = null;
        target.explanationTextView = null;
        target.mapContainer = null;
        target.mapCenter = null;
        target.onStreetRedirectsContainer = null;
        target.onStreetRedirectsRecyclerView = null;
        target.onStreetRedirectWebView = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the old target.
        this.tvConfirmView.setOnClickListener(null);
        this.tvConfirmView = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.parkingListView.setOnClickListener(null);
        this.parkingListView = null;
        this.findLocationView.setOnClickListener(null);
        this.findLocationView = null;
    }
}
