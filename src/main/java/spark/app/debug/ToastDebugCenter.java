package spark.app.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import spark.app.misc.DeveloperMode;

/**
 * Class to show toast texts over activities and fragments without feedback, usually such as section started, action triggered.
 */
public class ToastDebugCenter {
  /**
   * Only read and written from runnables posted to the main looper.
   */
  public static Toast lastDebugToast;

  public static void debugToast(Context context, String debugText, boolean oneToastAtime) {
    //only shown when debug toasts are enabled in developer mode
    if (DeveloperMode.Mode.SHOW_DEBUG_TOAST.mode()) {
      // Posting to the main looper lets callers on any thread request a toast.
      Handler handler = new Handler(Looper.getMainLooper());
      final Runnable runnable = new ToastRunnable(context, debugText, oneToastAtime);
      handler.post(runnable);
    }
  }

  private static class ToastRunnable implements Runnable {

    String msg;
    boolean immediate;
    private Context context;

    public ToastRunnable(Context context, String msg, boolean oneToastAtTime) {
      // The application context keeps the runnable from holding the caller's activity.
      this.context = context.getApplicationContext();
      this.msg = msg;
      this.immediate = oneToastAtTime;
    }

    @Override
    public void run() {
      // With oneToastAtTime set, the previous debug toast is cancelled so the new one replaces it.
      // Otherwise toasts queue up.
      if (immediate) {
        if (lastDebugToast != null) {
          lastDebugToast.cancel();
        }
      }
      if (context != null) {
        lastDebugToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        lastDebugToast.show();
      }
    }
  }
}
