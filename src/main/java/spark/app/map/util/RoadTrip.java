/*
 * Keeps timing and standstill state for one navigation and reports driving events to a
 * RoadTripListener. Location fixes arrive through onDeviceLocationIsAvailable and go to
 * checkIfParkPopupNeeded. That method counts consecutive zero-speed fixes and, under the
 * developer-mode conditions, starts a 45-second CountDownTimer whose finish calls
 * onSlowDownDetected. Any moving fix resets the count, cancels the timer and calls
 * startDrivingDetected. setBeginTimeStartNavigationNow and setEndTimeNavigationNow store
 * timestamps in private SharedPreferences, and onDestroy writes the end time, cancels the timer
 * and drops the listener so later fixes are ignored.
 */
package spark.app.map.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.CountDownTimer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import spark.app.interfaces.LocationAwareClass;
import spark.app.misc.DeveloperMode;

import timber.log.Timber;

/**
 * Tracks the timing of a navigation and detects when the driver stops or starts driving.
 */
public class RoadTrip implements LocationAwareClass {
    public static final String ROAD_TRIP_PREF = "RoadTripPref";
    /**
     * Delay in milliseconds (45 seconds) from the start of the countdown to onSlowDownDetected; it
     * is also passed as the countdown's tick interval.
     */
    private static final long SLOW_DOWN_DETECTION_DELAY_TIME = 45000;
    private Context context;
    private RoadTripListener roadTripListener;
    /**
     * Consecutive location fixes whose speed truncates to 0; any moving fix resets it to 0.
     */
    private int sumOfSpeedZero = 0;
    /**
     * Largest distance passed to addMetersSegmentDrivenBuffer since the last navigation start; -1
     * means none has been recorded yet.
     */
    private int distanceToDestination = -1;
    private long startNavigationTime;
    private Location startNavigationPosition;
    private int timeToDestination = 0;
    private boolean delayMsgAlreadySend = false;

    private SharedPreferences preferences;
    /**
     * Non-null only while a slow-down countdown is pending; the null check in
     * checkIfParkPopupNeeded keeps a second timer from starting.
     */
    private CountDownTimer parkedPopupCDT = null;

    public RoadTrip(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(ROAD_TRIP_PREF, Context.MODE_PRIVATE);
    }

    public void setRoadTripListener(RoadTripListener roadTripListener) {
        this.roadTripListener = roadTripListener;
    }

    public int getTimeToDestination() {
        return timeToDestination;
    }

    public void setTimeToDestination(int time) {
        timeToDestination = time;
    }

    /**
     * Whole seconds since startNavigationTime, truncated, so 90500 ms elapsed gives 90. The result
     * depends on setBeginTimeStartNavigationNow having set the start time.
     */
    public int getCalculateParkingTimeSave() {
        long timeDiff = Calendar.getInstance().getTimeInMillis() - startNavigationTime;

        return (int) TimeUnit.MILLISECONDS.toSeconds(timeDiff);
    }

    private void clearDrivenInfo() {
        distanceToDestination = -1;
    }

    public void addMetersSegmentDrivenBuffer(int distanceToDestination) {
        // Keeps the maximum. For example, 500, then 300, then 700 leave the field at 500, then
        // 500, then 700.
        if (this.distanceToDestination == -1 || this.distanceToDestination < distanceToDestination) {
            this.distanceToDestination = distanceToDestination;
        }
    }

    private void initParkedCDT() {
        parkedPopupCDT = new CountDownTimer(SLOW_DOWN_DETECTION_DELAY_TIME, SLOW_DOWN_DETECTION_DELAY_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Fires once, SLOW_DOWN_DETECTION_DELAY_TIME after start, unless destroyParkedCDT
                // cancels it first.
                roadTripListener.onSlowDownDetected();
            }
        };
    }

    private void destroyParkedCDT() {
        if (parkedPopupCDT != null) {
            parkedPopupCDT.cancel();
            // Setting the field to null lets checkIfParkPopupNeeded build a fresh timer on the
            // next standstill streak.
            parkedPopupCDT = null;
        }
    }

    public void onDestroy() {
        Timber.d("onDestroy");
        setEndTimeNavigationNow();
        // The timer is cancelled before the listener is cleared, so a pending onFinish cannot run
        // against a null listener.
        destroyParkedCDT();
        // With the listener null, checkIfParkPopupNeeded returns at once, so later fixes neither
        // count nor notify.
        roadTripListener = null;
    }

    private void checkIfParkPopupNeeded(Location location) {
        if (roadTripListener == null) {
            return;
        }

        // getSpeed is in metres per second and the int cast truncates, so any speed below 1 m/s,
        // such as 0.8, counts as standing still.
        if ((int) location.getSpeed() == 0) {
            ++sumOfSpeedZero;
        } else {
            sumOfSpeedZero = 0;
            // Sent on every moving fix, not just the first one after a stop.
            roadTripListener.startDrivingDetected();
            destroyParkedCDT();
        }

        // After four consecutive standstill updates, start the slow-down timer
        if (sumOfSpeedZero == 4
                && DeveloperMode.Mode.isDevMode()
                && !DeveloperMode.Mode.SLOW_DOWN_POPUP_JUST_IN_RING.mode()
                && parkedPopupCDT == null) {

            // The count must equal 4 exactly, so the timer starts at most once per streak; fixes
            // five and onward carry higher counts and never retrigger it.
            initParkedCDT();
            parkedPopupCDT.start();
        }
    }

    @Override
    public void onDeviceLocationIsAvailable(int requestId, Location location) {
        // requestId is not used, so every fix is handled the same way.
        checkIfParkPopupNeeded(location);
    }

    @Override
    public void onDeviceLocationIsUnavailable(int requestId) {

    }

    /*
    Time handler
     */
    public void setBeginTimeStartNavigationNow(Location destinationLocation) {
        // Records the start time both in memory, for getCalculateParkingTimeSave, and under
        // "beginTime" in preferences; apply writes asynchronously.
        try {
            startNavigationTime = Calendar.getInstance().getTimeInMillis();
            delayMsgAlreadySend = false;
            preferences.edit().putLong(RoadTripKeys.BEGIN_TIME.getName(), startNavigationTime).apply();
            startNavigationPosition = destinationLocation;
        } catch (NullPointerException e) {
            Timber.e(e);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try, so the distance buffer resets to -1 even when an exception was
        // caught.
        clearDrivenInfo();
    }

    public void setEndTimeNavigationNow() {
        // Stored only in preferences under "endTime"; no field keeps this value.
        preferences.edit().putLong(RoadTripKeys.END_TIME.getName(),
                Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * String names used as SharedPreferences keys in the ROAD_TRIP_PREF file.
     */
    public enum RoadTripKeys {
        BEGIN_TIME("beginTime"),
        END_TIME("endTime"),
        DESTINATION_LOCATION_LAT("destinationLocationLat"),
        DESTINATION_LOCATION_LON("destinationLocationLon");

        String name;

        RoadTripKeys(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
