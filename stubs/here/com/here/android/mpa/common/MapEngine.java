// Stand-in for the HERE Android SDK (not served here): the engine singleton; it has no data to load, so init succeeds.
package com.here.android.mpa.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MapEngine {
    private static final MapEngine INSTANCE = new MapEngine();

    private Context context;
    private boolean initialized;

    public static MapEngine getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE.initialized;
    }

    /**
     * Keeps the context and reports Error.NONE on the main looper, as the engine reports
     * initialisation after the call returns.
     */
    public void init(ApplicationContext applicationContext, OnEngineInitListener listener) {
        context = applicationContext.getContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
        });
    }

    /**
     * The context given at init, or null before it.
     */
    public static Context getContext() {
        return INSTANCE.context;
    }
}
