/*
 * Wires the three views of a redirection row into the view holder's fields and clears them again
 * on unbind. The constructor looks each view up by id in the inflated row and casts it to the
 * expected type. Unbind may run only once: it nulls the stored target, and a second call throws.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class OnStreetRedirectsAdapter$OnStreetRedirectionViewHolder_ViewBinding implements Unbinder {

    private OnStreetRedirectsAdapter.OnStreetRedirectionViewHolder target;

    public OnStreetRedirectsAdapter$OnStreetRedirectionViewHolder_ViewBinding(OnStreetRedirectsAdapter.OnStreetRedirectionViewHolder target, View source) {
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.on_street_redirection_icon, "field 'iconImageView'", AppCompatImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.on_street_redirection_title, "field 'titleTextView'", CustomTextView.class);
        target.iconProgressBar = Utils.findRequiredViewAsType(source, R.id.on_street_redirection_icon_progress_bar, "field 'iconProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnStreetRedirectsAdapter.OnStreetRedirectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields are nulled makes any repeated unbind fail at the
        // null check above.
        this.target = null;

        target.iconImageView = null;
        target.titleTextView = null;
        target.iconProgressBar = null;
    }
}
