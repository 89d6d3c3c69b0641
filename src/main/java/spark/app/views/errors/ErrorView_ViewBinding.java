/*
 * Looks up the five child views of ErrorView by id within a source view, which defaults to the
 * ErrorView itself, stores them in its fields and routes action clicks to onActionTextClick. Each
 * lookup throws if its view is missing or of the wrong type. unbind nulls the fields and removes
 * the click listener, and may run only once.
 */
package spark.app.views.errors;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ErrorView_ViewBinding implements Unbinder {
    private ErrorView target;
    private View actionTextClickView;

    @UiThread public ErrorView_ViewBinding(ErrorView target) {
        this(target, target);
    }

    @UiThread public ErrorView_ViewBinding(final ErrorView target, View source) {
        this.target = target;
        target.errorIconImageView = Utils.findRequiredViewAsType(source, R.id.error_icon, "field " + "'errorIconImageView'", AppCompatImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'titleTextView'", TextView.class);
        target.captionTextView = Utils.findRequiredViewAsType(source, R.id.error_caption, "field 'captionTextView'", TextView.class);
        // The action view is fetched once and cast separately because it serves both as a field
        // and as the click source.
        View view = Utils.findRequiredView(source, R.id.error_action, "field 'actionTextView' and method " + "'onActionTextClick'");
        target.actionTextView = Utils.castView(view, R.id.error_action, "field 'actionTextView'", TextView.class);
        // Kept so unbind can detach the click listener after the target's fields are cleared.
        actionTextClickView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap
        // triggers the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onActionTextClick();

            }
        });
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.error_root, "field 'rootLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
        ErrorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.errorIconImageView = null;
        target.titleTextView = null;
        target.captionTextView = null;
        target.actionTextView = null;
        target.rootLayout = null;

        // Removing the listener drops its reference to the target view.
        actionTextClickView.setOnClickListener(null);
        actionTextClickView = null;
    }
}
