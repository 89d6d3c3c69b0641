package spark.app.misc;

import android.content.Context;

public class SparkSingletonModule {

    /**
     * Each call builds a new PostbackManager from the application context, not the context passed
     * in.
     */
    public static PostbackManager providePostbackManager(Context context) {
        return new PostbackManager(context.getApplicationContext());
    }
}
