package spark.app.dialog.loading_indicator;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Dialog shown while the app waits: a loading indicator in the middle of a dimmed screen. It can't
 * be cancelled by the user, so whoever shows it dismisses it.
 */
public class SPLoadingIndicator extends Dialog {

    public SPLoadingIndicator(@NonNull Context context) {
        super(context);
        // Must run before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        LoadingIndicatorView indicator = new LoadingIndicatorView(context);
        indicator.setIndicatorColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (60 * density), (int) (20 * density));
        FrameLayout container = new FrameLayout(context);
        container.addView(indicator, params);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        if (window != null) {
            // Only the indicator shows over the default dim.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
