/*
 * Appends timestamped event text to a file on external storage, but only when the context holds
 * WRITE_EXTERNAL_STORAGE. logEventInternal does the writing, LogEventRunnable wraps it as a task
 * for another thread, and logEvent returns early when developer mode is off.
 */
package spark.app.misc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class FileDebugLogger {

    private Context ctx;
    /**
     * A single-thread executor runs its tasks one at a time, in the order they were submitted.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private final String activityLog;

    public FileDebugLogger(Context ctx, String activityLog) {
        this.ctx = ctx;
        this.activityLog = activityLog;
    }

    private void logEventInternal(String event) {
        if (event == null) {
            return;
        }
        // Nothing is written without storage permission.
        if (checkWriteExternalPermission() == false) {
            return;
        }

        try {
            Timber.tag("PATH").d(ctx.getFilesDir().getPath());
            // The file is opened in append mode, and its name joins the package name and
            // activityLog with no separator. For example, package "a.b" and "log.txt" give
            // "/sdcard/a.blog.txt".
            FileOutputStream fos = new FileOutputStream("/sdcard/"+ctx.getApplicationInfo().packageName+activityLog, true);
            try {
                fos.write(("\n"+new Date().toString() + ": \n" + event).getBytes());
            } finally {
                // Closing in finally frees the stream even if the write throws.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkWriteExternalPermission()
    {
        // A null context is treated as having no permission.
        if(ctx == null){
            return false;
        }
        return( ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public void logEvent(String event) {
        if (!DeveloperMode.Mode.isDevMode()) {
            return;
        }
    }

    private class LogEventRunnable implements Runnable {
        private String event;

        public LogEventRunnable(String event) {
            this.event = event;
        }

        @Override
        public void run() {
            logEventInternal(event);
        }
    }

}
