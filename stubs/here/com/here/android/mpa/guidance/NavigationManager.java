// Stand-in for the HERE Android SDK (not served here): the guidance engine, plain: it keeps route, modes and listeners, has no position source, so it reports from the start of the route.
package com.here.android.mpa.guidance;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteTta;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class NavigationManager {
    private static final NavigationManager INSTANCE = new NavigationManager();
    /** The subleg index that stands for the whole route. */
    private static final int WHOLE_ROUTE = 0x0FFFFFFF;

    private final List<WeakReference<NewInstructionEventListener>> instructionListeners = new ArrayList<>();
    private final List<WeakReference<PositionListener>> positionListeners = new ArrayList<>();
    private final List<WeakReference<NavigationManagerEventListener>> eventListeners = new ArrayList<>();
    private final List<WeakReference<RerouteListener>> rerouteListeners = new ArrayList<>();
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private final VoiceGuidanceOptions voiceGuidanceOptions = new VoiceGuidanceOptions();
    private EnumSet<AudioEvent> enabledAudioEvents = EnumSet.allOf(AudioEvent.class);

    private Map map;
    private Route route;
    private NavigationMode navigationMode = NavigationMode.NONE;
    private MapUpdateMode mapUpdateMode = MapUpdateMode.NONE;
    private RealisticViewMode realisticViewMode = RealisticViewMode.OFF;
    private long simulationSpeed;

    public enum Error {
        NONE
    }

    public enum NavigationMode {
        NONE, NAVIGATION, SIMULATION, TRACKING
    }

    public enum MapUpdateMode {
        NONE, POSITION, POSITION_ANIMATION, ROADVIEW
    }

    public enum RealisticViewMode {
        OFF, DAY
    }

    public enum AudioEvent {
        MANEUVER, ROUTE
    }

    public static NavigationManager getInstance() {
        return INSTANCE;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    /* Running */

    public Error startNavigation(Route route) {
        return start(route, NavigationMode.NAVIGATION);
    }

    /**
     * speed in meters per second.
     */
    public Error simulate(Route route, long speed) {
        simulationSpeed = speed;
        return start(route, NavigationMode.SIMULATION);
    }

    public Error startTracking() {
        return start(null, NavigationMode.TRACKING);
    }

    public void stop() {
        NavigationMode ended = navigationMode;
        route = null;
        navigationMode = NavigationMode.NONE;
        if (ended == NavigationMode.NONE) return;
        for (NavigationManagerEventListener listener : live(eventListeners)) {
            listener.onRunningStateChanged();
            listener.onNavigationModeChanged();
            listener.onEnded(ended);
        }
    }

    private Error start(Route route, NavigationMode mode) {
        this.route = route;
        navigationMode = mode;
        for (NavigationManagerEventListener listener : live(eventListeners)) {
            listener.onRunningStateChanged();
            listener.onNavigationModeChanged();
        }
        return Error.NONE;
    }

    /* Progress: no position arrives here, so it is the start of the route */

    /**
     * The maneuver after the start one, or null without a route.
     */
    public Maneuver getNextManeuver() {
        if (route == null || route.getManeuvers().isEmpty()) return null;
        List<Maneuver> maneuvers = route.getManeuvers();
        return maneuvers.get(Math.min(1, maneuvers.size() - 1));
    }

    /**
     * Meters to the next maneuver.
     */
    public long getNextManeuverDistance() {
        if (route == null || route.getManeuvers().isEmpty()) return 0;
        return route.getManeuvers().get(0).getDistanceToNextManeuver();
    }

    /**
     * Meters to the destination.
     */
    public long getDestinationDistance() {
        return route == null ? 0 : route.getLength();
    }

    public RouteTta getTta(Route.TrafficPenaltyMode mode, boolean wholeRoute) {
        return route == null ? null : route.getTtaIncludingTraffic(WHOLE_ROUTE);
    }

    /* Modes and options */

    public MapUpdateMode getMapUpdateMode() {
        return mapUpdateMode;
    }

    public void setMapUpdateMode(MapUpdateMode mapUpdateMode) {
        if (this.mapUpdateMode == mapUpdateMode) return;
        this.mapUpdateMode = mapUpdateMode;
        for (NavigationManagerEventListener listener : live(eventListeners)) listener.onMapUpdateModeChanged(mapUpdateMode);
    }

    public void setRealisticViewMode(RealisticViewMode realisticViewMode) {
        this.realisticViewMode = realisticViewMode;
    }

    public EnumSet<AudioEvent> getEnabledAudioEvents() {
        return EnumSet.copyOf(enabledAudioEvents);
    }

    public void setEnabledAudioEvents(EnumSet<AudioEvent> enabledAudioEvents) {
        this.enabledAudioEvents = EnumSet.copyOf(enabledAudioEvents);
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public VoiceGuidanceOptions getVoiceGuidanceOptions() {
        return voiceGuidanceOptions;
    }

    /* Listeners, held weakly */

    public void addNewInstructionEventListener(WeakReference<NewInstructionEventListener> listener) {
        instructionListeners.add(listener);
    }

    public void addPositionListener(WeakReference<PositionListener> listener) {
        positionListeners.add(listener);
    }

    public void addNavigationManagerEventListener(WeakReference<NavigationManagerEventListener> listener) {
        eventListeners.add(listener);
    }

    public void addRerouteListener(WeakReference<RerouteListener> listener) {
        rerouteListeners.add(listener);
    }

    private static <T> List<T> live(List<WeakReference<T>> references) {
        List<T> listeners = new ArrayList<>();
        for (int i = references.size() - 1; i >= 0; i--) {
            T listener = references.get(i).get();
            if (listener == null) references.remove(i);
            else listeners.add(0, listener);
        }
        return listeners;
    }

    public abstract static class NewInstructionEventListener {
        public void onNewInstructionEvent() {
        }
    }

    public abstract static class PositionListener {
        public void onPositionUpdated(GeoPosition geoPosition) {
        }
    }

    public abstract static class NavigationManagerEventListener {
        public void onRunningStateChanged() {
        }

        public void onNavigationModeChanged() {
        }

        public void onEnded(NavigationMode navigationMode) {
        }

        public void onMapUpdateModeChanged(MapUpdateMode mapUpdateMode) {
        }

        public void onRouteUpdated(Route route) {
        }

        public void onCountryInfo(String country, String region) {
        }
    }

    public abstract static class RerouteListener {
        public void onRerouteBegin() {
        }

        public void onRerouteEnd(Route route) {
        }

        public void onRerouteFailed() {
        }
    }
}
