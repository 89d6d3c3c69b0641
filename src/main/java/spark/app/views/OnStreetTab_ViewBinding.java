/*
 * Looks up the tab's image, title and stripe views by id in the given root and assigns them to
 * OnStreetTab's fields. It fails if any id is missing or has the wrong type. unbind sets those
 * fields to null and may run once; a second call throws IllegalStateException.
 */
package spark.app.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

/**
 * {@link OnStreetTab} binding.
 */
public class OnStreetTab_ViewBinding implements Unbinder {
    private OnStreetTab target;

    public OnStreetTab_ViewBinding(OnStreetTab target) {
        // Uses the tab itself as the root in which views are looked up.
        this(target, target);
    }

    public OnStreetTab_ViewBinding(OnStreetTab target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.pager_tab_iv,
                "field 'ivImage'", AppCompatImageView.class);

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pager_tab_tv,
                "field 'tvTitle'", CustomTextView.class);

        target.stripe = Utils.findRequiredView(source, R.id.pager_tab_v, "field 'stripe'");
    }

    @Override
    public void unbind() {
        OnStreetTab target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.stripe = null;
    }
}
