/*
 * Connects ErrorDialog's error field to the dialog_errors view found in the dialog window's decor
 * view, and clears it again on unbind. A missing view makes construction throw, and a second
 * unbind throws IllegalStateException.
 */
package spark.app.views.errors;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ErrorDialog_ViewBinding implements Unbinder {

    private ErrorDialog target;

    @UiThread public ErrorDialog_ViewBinding(ErrorDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ErrorDialog_ViewBinding(ErrorDialog target, View source) {
        this.target = target;
        target.error = Utils.findRequiredViewAsType(source, R.id.dialog_errors, "field 'error'", ErrorView.class);
    }

    @Override public void unbind() {
        ErrorDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.error = null;
    }
}
