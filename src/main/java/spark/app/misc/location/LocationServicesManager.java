package spark.app.misc.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location, from the platform LocationManager's GPS and network providers.
 * Listeners get the request code they were asked with: at once when the answer is known, else on
 * the main thread when a new location comes.
 * The "WithPrompt" requests ask the user to turn location on when it is off: the location
 * settings open for a result with the request code, which the Activity's onActivityResult answers.
 */
public class LocationServicesManager {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /**
     * A current location that has not come within this time is given up on.
     */
    private static final long CURRENT_LOCATION_TIMEOUT = 30 * 1000L;
    private static final long CONSTANT_LOCATION_INTERVAL = 1000L;
    private static final long CURRENT_LOCATION_MAX_AGE_NANOS = 60 * 1000L * 1000L * 1000L;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationServicesManager(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void getLastKnownLocation(LocationAvailableListener availableListener) {
        getLastKnownLocation(-1, availableListener, null);
    }

    public void getLastKnownLocation(LocationAvailableListener availableListener, LocationUnavailableListener unavailableListener) {
        getLastKnownLocation(-1, availableListener, unavailableListener);
    }

    public void getLastKnownLocation(int requestCode, LocationAvailableListener availableListener) {
        getLastKnownLocation(requestCode, availableListener, unavailableListenerOf(availableListener));
    }

    /**
     * The most recent location any provider has, without waiting for a new one.
     */
    public void getLastKnownLocation(int requestCode, LocationAvailableListener availableListener, LocationUnavailableListener unavailableListener) {
        Location lastKnownLocation = hasPermission() ? findLastKnownLocation() : null;

        if (lastKnownLocation != null) {
            availableListener.onLocationAvailable(requestCode, lastKnownLocation);
        } else {
            notifyUnavailable(requestCode, unavailableListener);
        }
    }

    public void getCurrentLocation(LocationAvailableListener availableListener) {
        getCurrentLocation(-1, availableListener);
    }

    /**
     * The device's location now: a last known location younger than a minute, else the first new
     * location the enabled providers give.
     */
    public void getCurrentLocation(int requestCode, LocationAvailableListener availableListener) {
        requestCurrentLocation(requestCode, availableListener, unavailableListenerOf(availableListener));
    }

    public void getCurrentLocationWithPrompt(int requestCode, LocationAvailableListener availableListener) {
        if (isLocationEnabled() || !promptForLocation(requestCode)) {
            getCurrentLocation(requestCode, availableListener);
        }
    }

    /**
     * Every new location from the enabled providers, until the Activity asking is destroyed.
     */
    public void getConstantLocation(int requestCode, LocationAvailableListener availableListener, LocationUnavailableListener unavailableListener) {
        List<String> providers = getEnabledProviders();
        if (!hasPermission() || providers.isEmpty()) {
            notifyUnavailable(requestCode, unavailableListener);
            return;
        }

        final LocationListener locationListener = new SimpleLocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                availableListener.onLocationAvailable(requestCode, location);
            }
        };
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, CONSTANT_LOCATION_INTERVAL, 0f, locationListener, Looper.getMainLooper());
        }

        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        locationManager.removeUpdates(locationListener);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public void getConstantLocationWithPrompt(int requestCode, LocationAvailableListener availableListener, LocationUnavailableListener unavailableListener) {
        if (isLocationEnabled() || !promptForLocation(requestCode)) {
            getConstantLocation(requestCode, availableListener, unavailableListener);
        }
    }

    /**
     * The location to start the app with: the current one when location is on, else the user is
     * asked to turn it on and the listener gets no location.
     */
    public void getInitialLocationWithPrompt(InitialLocationListener listener) {
        if (isLocationEnabled()) {
            requestCurrentLocation(-1,
                    (requestCode, location) -> listener.onInitialLocation(true, location),
                    requestCode -> listener.onInitialLocation(false, null));
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            listener.onInitialLocation(false, null);
        }
    }

    private void requestCurrentLocation(int requestCode, LocationAvailableListener availableListener, LocationUnavailableListener unavailableListener) {
        // Answers come on the main thread, whichever thread asks (a typing timer's, for one).
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> requestCurrentLocation(requestCode, availableListener, unavailableListener));
            return;
        }
        List<String> providers = getEnabledProviders();
        if (!hasPermission() || providers.isEmpty()) {
            notifyUnavailable(requestCode, unavailableListener);
            return;
        }

        Location lastKnownLocation = findLastKnownLocation();
        if (lastKnownLocation != null
                && SystemClock.elapsedRealtimeNanos() - lastKnownLocation.getElapsedRealtimeNanos() < CURRENT_LOCATION_MAX_AGE_NANOS) {
            availableListener.onLocationAvailable(requestCode, lastKnownLocation);
            return;
        }

        // The first location ends the request; the timeout ends it when none comes.
        final Runnable[] timeout = new Runnable[1];
        final LocationListener locationListener = new SimpleLocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                locationManager.removeUpdates(this);
                handler.removeCallbacks(timeout[0]);
                availableListener.onLocationAvailable(requestCode, location);
            }
        };
        timeout[0] = () -> {
            locationManager.removeUpdates(locationListener);
            notifyUnavailable(requestCode, unavailableListener);
        };

        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
        }
        handler.postDelayed(timeout[0], CURRENT_LOCATION_TIMEOUT);
    }

    /**
     * Opens the location settings for a result with the request code.
     *
     * @return whether the user was asked: only an Activity can take the answer
     */
    private boolean promptForLocation(int requestCode) {
        if (!(context instanceof Activity)) {
            return false;
        }
        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        return true;
    }

    private boolean isLocationEnabled() {
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> getEnabledProviders() {
        List<String> providers = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * The newest of the providers' last known locations. Only asked with the location permission.
     */
    private Location findLastKnownLocation() {
        Location bestLocation = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (bestLocation == null || location.getTime() > bestLocation.getTime())) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    private static LocationUnavailableListener unavailableListenerOf(LocationAvailableListener availableListener) {
        return availableListener instanceof LocationUnavailableListener ? (LocationUnavailableListener) availableListener : null;
    }

    private static void notifyUnavailable(int requestCode, LocationUnavailableListener unavailableListener) {
        if (unavailableListener != null) {
            unavailableListener.onLocationUnavailable(requestCode);
        }
    }

    public interface LocationAvailableListener {
        void onLocationAvailable(int requestCode, Location location);
    }

    public interface LocationUnavailableListener {
        void onLocationUnavailable(int requestCode);
    }

    public interface InitialLocationListener {
        void onInitialLocation(boolean isLocationAvailable, Location location);
    }

    /**
     * Older platforms have no defaults for the provider callbacks.
     */
    private abstract static class SimpleLocationListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    }
}
