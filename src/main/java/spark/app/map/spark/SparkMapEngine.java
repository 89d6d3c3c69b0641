/*
 * Wraps the HERE map engine's one-time initialization behind static helpers. initMapEngineIfNeeded
 * checks isMapEngineInitialized, then either reports success at once or starts initMapEngine.
 * initMapEngine maps the engine's completion callback onto the two listener interfaces. Only the
 * HERE type is handled: for any other type the check reports false and initialization does
 * nothing.
 */
package spark.app.map.spark;

import android.content.Context;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;

public class SparkMapEngine {

    public static boolean isMapEngineInitialized() {
        return isMapEngineInitialized(SparkAbstractMap.DEFAULT_MAP_TYPE);
    }

    public static boolean isMapEngineInitialized(SparkAbstractMap.MapType mapType) {
        switch (mapType) {
            case HERE:
                return MapEngine.isInitialized();
        }

        // Reached for TOMTOM, so the engine is never reported as initialized for that type.
        return false;
    }

    public static void initMapEngine(Context context, MapEngineInitializedSuccessfullyListener listener) {
        initMapEngine(context, listener, null);
    }

    public static void initMapEngine(Context context, MapEngineInitializedSuccessfullyListener listener, MapEngineInitializedWithErrorListener errorListener) {
        switch (SparkAbstractMap.DEFAULT_MAP_TYPE) {
            case HERE:
                // Uses the application context so that the engine does not hold on to the caller's
                // Activity.
                MapEngine.getInstance().init(new ApplicationContext(context.getApplicationContext()), error -> {
                    // A null error, or one whose string form is NONE, counts as success; anything
                    // else goes to the error listener along with its details.
                    if(error == null || "NONE".equals(error.toString())) {
                        if (listener != null) {
                            listener.onMapEngineInitializedSuccessfully();
                        }
                    } else {
                        if (errorListener != null) {
                            errorListener.onMapEngineInitializedWithError(error.getDetails());
                        }
                    }
                });
                break;
        }
    }

    public static void initMapEngineIfNeeded(Context context, MapEngineInitializedSuccessfullyListener listener) {
        initMapEngineIfNeeded(context, listener, null);
    }

    public static void initMapEngineIfNeeded(Context context, MapEngineInitializedSuccessfullyListener listener, MapEngineInitializedWithErrorListener errorListener) {
        if (isMapEngineInitialized()) {
            // When the engine is already initialized, the success listener runs synchronously on
            // the calling thread; otherwise it runs only from the engine's completion callback.
            if (listener != null) {
                listener.onMapEngineInitializedSuccessfully();
            }
        } else {
            initMapEngine(context, listener, errorListener);
        }
    }

    public interface MapEngineInitializedSuccessfullyListener {
        void onMapEngineInitializedSuccessfully();
    }

    public interface MapEngineInitializedWithErrorListener {
        void onMapEngineInitializedWithError(String errorDetails);
    }
}
