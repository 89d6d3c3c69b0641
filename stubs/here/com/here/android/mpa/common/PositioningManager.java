// Stand-in for the HERE Android SDK (not served here): the positioning singleton; its positions are the device's, from the platform LocationManager, passed on to its listeners.
package com.here.android.mpa.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PositioningManager {
    private static final PositioningManager INSTANCE = new PositioningManager();
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final List<WeakReference<OnPositionChangedListener>> listeners = new ArrayList<>();
    private final LocationListener deviceListener = this::onDeviceLocation;
    private LocationManager locationManager;
    private LocationMethod locationMethod;

    public static PositioningManager getInstance() {
        return INSTANCE;
    }

    /**
     * Follows the device's location once the engine has a context and the location permission is
     * granted; without them no position comes, as on a device.
     */
    public boolean start(LocationMethod method) {
        locationMethod = method;
        Context context = MapEngine.getContext();
        if (locationManager == null && context != null
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, 0L, 0f, deviceListener, Looper.getMainLooper());
                }
            }
        }
        return true;
    }

    public void stop() {
        locationMethod = null;
        if (locationManager != null) {
            locationManager.removeUpdates(deviceListener);
            locationManager = null;
        }
    }

    private void onDeviceLocation(Location location) {
        if (locationMethod == null) return;
        GeoPosition position = new GeoPosition(new GeoCoordinate(location.getLatitude(), location.getLongitude()),
                location.getSpeed(), location.getBearing(), location.getAccuracy());
        for (WeakReference<OnPositionChangedListener> reference : new ArrayList<>(listeners)) {
            OnPositionChangedListener listener = reference.get();
            if (listener != null) listener.onPositionUpdated(locationMethod, position, false);
        }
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
