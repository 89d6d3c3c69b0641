// Stand-in for the HERE Android SDK (not served here): the guidance engine, plain: it keeps route, modes and listeners, follows the positioning manager's positions along the route (next maneuver, distances and time left) and reroutes from a position off the route.
package com.here.android.mpa.guidance;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RouteTta;
import com.here.android.mpa.routing.RouteWaypoint;
import com.here.android.mpa.routing.RoutingError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Follows the positioning manager's positions along the set route, keeping progress, the next
 * maneuver and distances, and asks CoreRouter for a new route once a position lies more than 40
 * meters off. Unlike the HERE SDK, it never moves the map, plays no voice, and generates no
 * positions of its own, so even a simulation advances only as positions arrive.
 */
public class NavigationManager {
    private static final NavigationManager INSTANCE = new NavigationManager();
    /** The subleg index that stands for the whole route. */
    private static final int WHOLE_ROUTE = 0x0FFFFFFF;
    /** A position farther than this many meters from the route starts a reroute. */
    private static final double OFF_ROUTE_METERS = 40;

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
    /** Meters along the route to the last position, and the index of the next maneuver. */
    private double progress;
    private int nextManeuverIndex = -1;
    private boolean rerouting;
    private GeoPosition lastPosition;
    private final PositioningManager.OnPositionChangedListener positioningListener = new PositioningManager.OnPositionChangedListener() {
        @Override
        public void onPositionUpdated(PositioningManager.LocationMethod locationMethod, GeoPosition geoPosition, boolean isMapMatched) {
            onPosition(geoPosition);
        }

        @Override
        public void onPositionFixChanged(PositioningManager.LocationMethod locationMethod, PositioningManager.LocationStatus locationStatus) {
        }
    };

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
        // The map is kept and never read, so guidance does not pan or zoom it; the SDK moves the
        // map it is given according to the map update mode.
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
        // The speed is stored and never read, so nothing travels the route; the SDK's simulate
        // moves a simulated position along the route at this speed.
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
        PositioningManager.getInstance().removeListener(positioningListener);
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
        progress = 0;
        nextManeuverIndex = -1;
        rerouting = false;
        PositioningManager.getInstance().removeListener(positioningListener);
        PositioningManager.getInstance().addListener(new WeakReference<>(positioningListener));
        for (NavigationManagerEventListener listener : live(eventListeners)) {
            listener.onRunningStateChanged();
            listener.onNavigationModeChanged();
        }
        return Error.NONE;
    }

    /* Progress: the last position projected on the route; the start of the route before any */

    private void onPosition(GeoPosition position) {
        lastPosition = position;
        if (route == null || rerouting || navigationMode == NavigationMode.TRACKING) return;
        List<GeoCoordinate> geometry = route.getRouteGeometry();
        GeoCoordinate here = position.getCoordinate();
        double bestDistance = Double.MAX_VALUE, along = 0, bestAlong = 0;
        for (int i = 0; i + 1 < geometry.size(); i++) {
            GeoCoordinate a = geometry.get(i), b = geometry.get(i + 1);
            // Flat projection on the segment, fine at a street's scale.
            double scale = Math.cos(Math.toRadians(a.getLatitude()));
            double bx = (b.getLongitude() - a.getLongitude()) * scale, by = b.getLatitude() - a.getLatitude();
            double px = (here.getLongitude() - a.getLongitude()) * scale, py = here.getLatitude() - a.getLatitude();
            double t = bx == 0 && by == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / (bx * bx + by * by)));
            GeoCoordinate projected = new GeoCoordinate(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
                    a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t);
            double distance = here.distanceTo(projected);
            double segment = a.distanceTo(b);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestAlong = along + segment * t;
            }
            along += segment;
        }
        if (bestDistance > OFF_ROUTE_METERS) {
            reroute(here, geometry.get(geometry.size() - 1));
            return;
        }
        progress = bestAlong * route.getLength() / Math.max(along, 1);
        for (PositionListener listener : live(positionListeners)) listener.onPositionUpdated(position);
        int next = nextIndex();
        if (next != nextManeuverIndex) {
            nextManeuverIndex = next;
            for (NewInstructionEventListener listener : live(instructionListeners)) listener.onNewInstructionEvent();
        }
    }

    /**
     * A new route from the position to the destination, announced to the listeners.
     */
    private void reroute(GeoCoordinate from, GeoCoordinate destination) {
        rerouting = true;
        for (RerouteListener listener : live(rerouteListeners)) listener.onRerouteBegin();
        RoutePlan plan = new RoutePlan();
        plan.addWaypoint(new RouteWaypoint(from));
        plan.addWaypoint(new RouteWaypoint(destination));
        plan.setRouteOptions(new RouteOptions());
        new CoreRouter().calculateRoute(plan, new CoreRouter.Listener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onCalculateRouteFinished(List<RouteResult> results, RoutingError error) {
                rerouting = false;
                if (route == null) return;
                if (error != RoutingError.NONE || results.isEmpty()) {
                    for (RerouteListener listener : live(rerouteListeners)) listener.onRerouteFailed();
                    return;
                }
                route = results.get(0).getRoute();
                progress = 0;
                nextManeuverIndex = -1;
                for (NavigationManagerEventListener listener : live(eventListeners)) listener.onRouteUpdated(route);
                for (RerouteListener listener : live(rerouteListeners)) listener.onRerouteEnd(route);
                onPosition(lastPosition);
            }
        });
    }

    /** Meters along the route to a maneuver: the legs before it. */
    private double offsetOf(int index) {
        double offset = 0;
        for (int i = 0; i < index; i++) offset += route.getManeuvers().get(i).getDistanceToNextManeuver();
        return offset;
    }

    /** The first maneuver still ahead; the last one once all are passed. */
    private int nextIndex() {
        List<Maneuver> maneuvers = route.getManeuvers();
        double offset = 0;
        for (int i = 0; i < maneuvers.size(); i++) {
            if (offset > progress) return i;
            offset += maneuvers.get(i).getDistanceToNextManeuver();
        }
        return maneuvers.size() - 1;
    }

    /**
     * The maneuver ahead, or null without a route.
     */
    public Maneuver getNextManeuver() {
        if (route == null || route.getManeuvers().isEmpty()) return null;
        return route.getManeuvers().get(nextIndex());
    }

    /**
     * Meters to the next maneuver.
     */
    public long getNextManeuverDistance() {
        if (route == null || route.getManeuvers().isEmpty()) return 0;
        return Math.round(Math.max(0, offsetOf(nextIndex()) - progress));
    }

    /**
     * Meters to the destination.
     */
    public long getDestinationDistance() {
        return route == null ? 0 : Math.round(Math.max(0, route.getLength() - progress));
    }

    /**
     * The time left: the route's time for the part still ahead.
     */
    public RouteTta getTta(Route.TrafficPenaltyMode mode, boolean wholeRoute) {
        if (route == null) return null;
        int whole = route.getTtaIncludingTraffic(WHOLE_ROUTE).getDuration();
        // Both arguments are ignored, and the result is the whole route's traffic time scaled by
        // the share of length left, where the SDK answers according to the traffic penalty mode
        // and the whole-route flag.
        return new RouteTta((int) Math.round(whole * getDestinationDistance() / (double) Math.max(route.getLength(), 1)));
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
        // Kept only: no realistic view is ever shown, while the SDK reports realistic views to its
        // listeners once a mode other than OFF is set.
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
