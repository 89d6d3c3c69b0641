/*
 * Binds the target's Lottie progress view from a source view hierarchy and clears that reference
 * again on unbind, so the target no longer holds the view.
 */
package spark.app.activity.main.fragments.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import spark.app.parking.R;

public final class FindViewImpl_ViewBinding implements Unbinder {
  private FindViewImpl target;

  public FindViewImpl_ViewBinding(FindViewImpl target, View source) {
    this.target = target;

    // A missing whisper_progress id or a view of another type makes this lookup throw; the quoted
    // field name is used in that error message.
    target.whisperProgressView = Utils.findRequiredViewAsType(source, R.id.whisper_progress, "field 'whisperProgressView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    FindViewImpl target = this.target;
    // Nulling target before clearing fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whisperProgressView = null;
  }
}
