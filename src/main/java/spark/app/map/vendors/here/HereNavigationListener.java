/*
 * Turns HERE NavigationManager events into NavigationAdvice updates for a
 * SparkAbstractNavigationInterface. The constructor registers the position, instruction,
 * navigation-manager and reroute listeners plus an audio delegate on the SDK singleton. Position
 * updates and new-instruction events both build advice through getAdviceByManeuver and push it to
 * the spark listener. Two fields are shared across callbacks: currentRoute and
 * lastKnownManeuverIndex, which locate the upcoming maneuver in the route's maneuver list. A route
 * update resets them; while currentRoute is null it is filled lazily from the HereMap. The map and
 * the spark listener are held only through weak references.
 */
package spark.app.map.vendors.here;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.AudioPlayerDelegate;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteTta;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import spark.app.map.listeners.SparkAbstractNavigationInterface;
import spark.app.map.spark.SparkAbstractNavigationListener;
import spark.app.misc.DeveloperMode;
import spark.app.parking.R;
import spark.app.pojos.local.NavigationAdvice;

import timber.log.Timber;

public class HereNavigationListener extends SparkAbstractNavigationListener {
    private static final String LOG_TAG = "HereNavigationListener";
    private final NavigationManager navigationManager;
    protected WeakReference<HereMap> mapWeakReference;
    private Route currentRoute = null;
    /**
     * This is an index into currentRoute.getManeuvers(). It only moves forward during instruction
     * events and is reset to 0 whenever a new route arrives, because old indices do not fit the
     * new list.
     */
    private int lastKnownManeuverIndex = 0;

    /**
     * Java field initializers run before this body, so the anonymous listener fields are already
     * non-null when registered. The SDK receives only weak references, so these fields are what
     * keep the listeners alive for as long as this object lives.
     */
    public HereNavigationListener(HereMap hereMap, SparkAbstractNavigationInterface SPListener) {
        Timber.d("init here navigation listener");
        this.mapWeakReference = new WeakReference<>(hereMap);
        this.listenerWeakReference = new WeakReference<>(SPListener);
        navigationManager = NavigationManager.getInstance();
        navigationManager.addNewInstructionEventListener(new WeakReference<NavigationManager.NewInstructionEventListener>(instructListener));
        navigationManager.addPositionListener(new WeakReference<NavigationManager.PositionListener>(positionListener));
        navigationManager.addNavigationManagerEventListener(new WeakReference<NavigationManager.NavigationManagerEventListener>(navigationListener));
        navigationManager.addRerouteListener(new WeakReference<NavigationManager.RerouteListener>(rerouteListener));
        navigationManager.setEnabledAudioEvents(navigationManager.getEnabledAudioEvents());
        navigationManager.getAudioPlayer().setDelegate(soundListener);
    }

    @Override
    public void startVoiceInstructions() {
        navigationManager.getAudioPlayer().setDelegate(soundListener);
    }

    private NavigationManager.PositionListener positionListener = new NavigationManager.PositionListener() {
        @Override
        public void onPositionUpdated(GeoPosition geoPosition) {
            super.onPositionUpdated(geoPosition);
            // Every position fix refreshes the distance and ETA advice, not only instruction
            // events.
            updateNextAdvice();
        }
    };

    private NavigationManager.NewInstructionEventListener instructListener = new NavigationManager.NewInstructionEventListener() {
        @Override
        public void onNewInstructionEvent() {
            Timber.d("onNewInstructionEvent: lastManeuverIndex: " + lastKnownManeuverIndex);
            SparkAbstractNavigationInterface sparkNavigationListener = getSPNavigationListener();
            if (sparkNavigationListener == null)
                return;

            // The route must be known before the maneuver list can be searched; if it is still
            // null, the index search is skipped and the SDK's maneuver is used as is.
            updateCurrentMapRouteIfNeeded();
            Maneuver nextManeuver = navigationManager.getNextManeuver();
            if (nextManeuver != null && currentRoute != null) {
                List<Maneuver> maneuvers = currentRoute.getManeuvers();
                // The search starts at the last matched index, so progress along the route never
                // moves backwards. If nothing matches, the index stays unchanged, and the first
                // match found wins.
                for (int i = lastKnownManeuverIndex, size = maneuvers.size(); i < size; i++) {
                    if (isManeuversEquals(nextManeuver, maneuvers.get(i))) {
                        lastKnownManeuverIndex = i;
                        break;
                    }
                }

                // A zero-distance maneuver with an UNDEFINED icon is skipped. For example, matched
                // at index 3, the index becomes 4 and advice is built from maneuvers[5] if the
                // list has more than 5 entries; otherwise the original maneuver is kept.
                if (nextManeuver.getDistanceToNextManeuver() == 0 && nextManeuver.getIcon() == Maneuver.Icon.UNDEFINED) {
                    lastKnownManeuverIndex++;
                    if ((lastKnownManeuverIndex + 1) < maneuvers.size()) {
                        nextManeuver = maneuvers.get(lastKnownManeuverIndex + 1);
                    }
                }
            }

            // Advice is null when the SDK gives no travel-time estimate. In that case no visual
            // update is sent, but the super call below still runs.
            if (nextManeuver != null) {
                NavigationAdvice advice = getAdviceByManeuver(nextManeuver);
                Timber.e("onNewInstructionEvent: " + advice);
                if (advice != null) {
                    sparkNavigationListener.onVisualAdviceChanged(true, true, advice);
                }
            }

            super.onNewInstructionEvent();
        }
    };

    /**
     * Reroutes are only logged here; the new route itself is taken up in onRouteUpdated.
     */
    private NavigationManager.RerouteListener rerouteListener = new NavigationManager.RerouteListener() {
        @Override
        public void onRerouteBegin() {
            Timber.d("onRerouteBegin");
        }

        @Override
        public void onRerouteEnd(Route route) {
            Timber.d("onRerouteEnd");
        }

        @Override
        public void onRerouteFailed() {
            Timber.d("onRerouteFailed");
        }
    };

    private NavigationManager.NavigationManagerEventListener navigationListener = new NavigationManager.NavigationManagerEventListener() {
        @Override
        public void onRunningStateChanged() {
            super.onRunningStateChanged();
        }

        @Override
        public void onNavigationModeChanged() {
            super.onNavigationModeChanged();
        }

        @Override
        public void onEnded(NavigationManager.NavigationMode navigationMode) {
            super.onEnded(navigationMode);
        }

        @Override
        public void onMapUpdateModeChanged(NavigationManager.MapUpdateMode mapUpdateMode) {
            Timber.d("onMapUpdateModeChanged: " + mapUpdateMode.toString());
            super.onMapUpdateModeChanged(mapUpdateMode);
        }

        @Override
        public void onRouteUpdated(Route route) {
            super.onRouteUpdated(route);
            Timber.d("onRouteUpdated");
            MapRoute mapRoute = new MapRoute(route);
            currentRoute = route;
            lastKnownManeuverIndex = 0;
            HereMap hereMap = mapWeakReference.get();
            if (hereMap != null) {
                hereMap.updateReroutingRoute(mapRoute);
                debugPrintManeuversList(currentRoute.getManeuvers());
            }
        }

        @Override
        public void onCountryInfo(String country, String region) {
            super.onCountryInfo(country, region);
            Timber.d("onCountryInfo: " + country + region);
        }
    };

    /**
     * Advice is built from the SDK's next maneuver. A null maneuver gives null advice, so the
     * advice check also protects the later maneuver.getIcon() call. While the tracked maneuver is
     * START and the SDK reports a zero-distance UNDEFINED one, the shown distance adds the START
     * leg. For example, 120 m plus 300 m becomes 420, truncated to int.
     */
    private void updateNextAdvice() {
        SparkAbstractNavigationInterface sparkNavigationListener = getSPNavigationListener();
        Maneuver maneuver = navigationManager.getNextManeuver();
        NavigationAdvice advice = getAdviceByManeuver(maneuver);
        if (sparkNavigationListener != null && advice != null) {
            updateCurrentMapRouteIfNeeded();
            if (currentRoute != null) {
                double distanceToManeuver = navigationManager.getNextManeuverDistance();
                List<Maneuver> maneuverList = currentRoute.getManeuvers();
                if (lastKnownManeuverIndex < maneuverList.size()
                        && maneuverList.get(lastKnownManeuverIndex).getIcon() == Maneuver.Icon.START
                        && maneuver.getIcon() == Maneuver.Icon.UNDEFINED && maneuver.getDistanceToNextManeuver() == 0) {
                    double startDistance = maneuverList.get(lastKnownManeuverIndex).getDistanceToNextManeuver();
                    advice.setDistanceToNextAdvice((int) (distanceToManeuver + startDistance));
                }
            }

            sparkNavigationListener.onUpdateNavigationState(advice);
        }
    }

    /**
     * Returns null for a null maneuver or when no TTA is available. The icon value is a drawable
     * resource id for an END action and otherwise the ordinal of the Icon enum. The ETA duration
     * comes from the TTA computed with OPTIMAL traffic penalty.
     */
    private NavigationAdvice getAdviceByManeuver(Maneuver maneuver) {
        if (maneuver == null) {
            Timber.d("getAdviceByManeuver: maneuver is null");
            return null;
        }

        String nextRoadName = maneuver.getNextRoadName();
        Maneuver.Icon iconID = maneuver.getIcon();
        int icon = maneuver.getAction() == Maneuver.Action.END ? R.drawable.maneuver_icon_44 : iconID.ordinal();
        NavigationAdvice advice = null;
        RouteTta eta = navigationManager.getTta(Route.TrafficPenaltyMode.OPTIMAL, true);

        if (eta != null) {
            advice = new NavigationAdvice(0, eta.getDuration(),
                    nextRoadName, navigationManager.getDestinationDistance(), (int) navigationManager.getNextManeuverDistance(), nextRoadName, icon);
        } else {
            Timber.e("try to update eta but Here-RouteTta is null");
        }
        return advice;
    }

    /**
     * listenerWeakReference comes from the superclass. This returns null when the reference is
     * unset or the listener has been collected, and every caller checks for that.
     */
    private SparkAbstractNavigationInterface getSPNavigationListener() {
        return listenerWeakReference != null ? listenerWeakReference.get() : null;
    }

    /* Intercepts voice instruction playback; returning true suppresses the SDK's own playback
    * (when sound is disabled, or for "stopover" texts)
    */
    private final AudioPlayerDelegate soundListener = new AudioPlayerDelegate() {
        // With no spark listener it returns false, so the SDK speaks normally. The "stopover"
        // match is a case-sensitive substring test.
        @Override
        public boolean playText(String s) {
            Timber.e("AudioPlayerDelegate: playText: " + s);
            SparkAbstractNavigationInterface sparkNavigationListener = getSPNavigationListener();
            return sparkNavigationListener != null && (!sparkNavigationListener.isSoundEnabled() || s.contains("stopover"));
        }

        // Same rule as playText but without the stopover exception; the file names are joined only
        // for logging.
        @Override
        public boolean playFiles(String[] strings) {
            StringBuilder builder = new StringBuilder();
            for (String string : strings) {
                builder.append("\n").append(string);
            }

            Timber.d("playFiles: " + builder.toString());
            SparkAbstractNavigationInterface sparkNavigationListener = getSPNavigationListener();
            return sparkNavigationListener != null && !sparkNavigationListener.isSoundEnabled();
        }
    };

    /**
     * Matches by value, not identity: both coordinates and the distance must be exactly equal as
     * doubles, so two maneuvers at the same point with different distances count as different.
     */
    public static boolean isManeuversEquals(Maneuver first, Maneuver second) {
        return first.getCoordinate().getLatitude() == second.getCoordinate().getLatitude()
                && first.getCoordinate().getLongitude() == second.getCoordinate().getLongitude()
                && first.getDistanceToNextManeuver() == second.getDistanceToNextManeuver();
    }

    /**
     * Fills currentRoute only while it is null; after that it stays until onRouteUpdated replaces
     * it. The error log also fires when the map is alive but has no current route.
     */
    private void updateCurrentMapRouteIfNeeded() {
        if (currentRoute == null) {
            HereMap hereMap = mapWeakReference.get();
            if (hereMap != null && hereMap.getCurrentRoute() != null) {
                currentRoute = hereMap.getCurrentRoute().getRoute();
                debugPrintManeuversList(currentRoute.getManeuvers());
            } else {
                Timber.e("updateCurrentMapRouteIfNeeded: hereMap NULL");
            }
        }
    }

    /**
     * The header line is logged every time, but the individual maneuvers are listed only in
     * developer mode.
     */
    private static void debugPrintManeuversList(List<Maneuver> list) {
        Timber.e("debugPrintManeuversList");
        if (DeveloperMode.isDevMod()) {
            if (list != null) {
                for (Maneuver maneuver : list) {
                    Timber.e(ManeuverToString(maneuver));
                }
            }
        }
    }

    /**
     * Formatting uses the default locale, so digit characters in the log can vary with the device
     * setting.
     */
    private static String ManeuverToString(Maneuver maneuver) {
        if (maneuver == null) return "";
        return String.format(Locale.getDefault(),
                "Maneuver{distance=%d, roadName=%s, nextRoadName=%s, icon=%s}",
                maneuver.getDistanceToNextManeuver(), maneuver.getRoadName(), maneuver.getNextRoadName(), maneuver.getIcon().name());
    }
}
