// Stand-in for the HERE Android SDK (not served here): the positioning singleton; it keeps its state and listeners and has no position source of its own.
package com.here.android.mpa.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PositioningManager {
    private static final PositioningManager INSTANCE = new PositioningManager();

    private final List<WeakReference<OnPositionChangedListener>> listeners = new ArrayList<>();
    private LocationMethod locationMethod;

    public static PositioningManager getInstance() {
        return INSTANCE;
    }

    public boolean start(LocationMethod method) {
        locationMethod = method;
        return true;
    }

    public void stop() {
        locationMethod = null;
    }

    public void addListener(WeakReference<OnPositionChangedListener> listener) {
        listeners.add(listener);
    }

    public void removeListener(OnPositionChangedListener listener) {
        for (Iterator<WeakReference<OnPositionChangedListener>> it = listeners.iterator(); it.hasNext(); ) {
            OnPositionChangedListener l = it.next().get();
            if (l == null || l == listener) it.remove();
        }
    }

    public enum LocationMethod {
        GPS_NETWORK
    }

    public enum LocationStatus {
        AVAILABLE, OUT_OF_SERVICE
    }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod locationMethod, GeoPosition geoPosition, boolean isMapMatched);

        void onPositionFixChanged(LocationMethod locationMethod, LocationStatus locationStatus);
    }
}
