/*
 * Adapts the HERE SDK map to the app's SparkAbstractMap contract. The constructor adds an
 * AndroidXMapFragment and starts engine init; only when the init callback reports no error are the
 * map, NavigationManager, position indicator and gesture adapter set up, so until then map is null
 * and most methods return early through isMapInit(). Markers live in three stores:
 * modelAnnotations keyed by model id, annotations keyed by integer id, and the single
 * destinationAnnotation. Route polylines, on-street polygons and the current MapRoute are also
 * kept so they can be removed later. SDK position updates are turned into android Location objects
 * for a weakly held listener, and gestures reach the listeners held by the base class through the
 * inner adapter. The syncMapAction list is shared with the TransformationListener:
 * centerMapOnNavigation queues into it and a pan clears it.
 */
package spark.app.map.vendors.here;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoicePackage;
import com.here.android.mpa.guidance.VoiceSkin;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteTta;
import com.spark.network.models.geometry.OnStreetFeatureProperties;
import com.spark.network.models.geometry.SegmentPartitionFeature;
import com.spark.network.models.lot.ParkingLot;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import spark.app.map.listeners.MapGesturesListener;
import spark.app.map.listeners.SparkMapInitializationFailedListener;
import spark.app.map.listeners.SparkMapInitializationSucceededListener;
import spark.app.map.listeners.SparkMapPositionListener;
import spark.app.map.spark.MapUpdatingMode;
import spark.app.map.spark.SparkAbstractMap;
import spark.app.misc.DeveloperMode;
import spark.app.parking.Configuration;
import spark.app.parking.R;
import spark.app.pojos.local.BoundingBox;
import spark.app.pojos.local.CoordinateRegion;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.pojos.local.annotations.SparkAnnotation;
import spark.app.pojos.local.routing.SparklyParkingOption;
import spark.app.utils.GeoUtils;
import spark.app.utils.ViewUtils;

import timber.log.Timber;

/**
 * Every drawing and camera method checks isMapInit() or null fields itself, because callers may
 * reach them before the asynchronous engine init has finished.
 */
public class HereMap extends SparkAbstractMap {

    /**
     * Static, so it is shared by every instance. It makes PositioningManager start only once until
     * stopLocationUpdate resets it, and it is set only when the map exists and a
     * PositioningManager instance was obtained.
     */
    private static boolean DID_START_LOCATION_UPDATES = false;
    /**
     * Car park markers, at most one per model id. Created lazily by drawCarParkAnnotation and
     * emptied by removeAllParkingLotAnnotation.
     */
    private Map<String, MapMarker> modelAnnotations;

    /**
     * Generic markers keyed by annotation id. Created lazily by addAnnotation and drained one
     * entry at a time by removeAllSPAnnotations.
     */
    private Map<Integer, MapMarker> annotations;
    /**
     * The route used by launchNavigation, getFirstAdviceIfHas and zoomOnRoute. setCurrentRoute and
     * setMapProviderRoute remove the previous route object from the map before replacing it.
     */
    private MapRoute currentRoute;
    /**
     * Each polygon drawn by drawOnStreetPolygons, paired with its properties.
     * getFeaturePropertiesForCoordinate scans these pairs to find which polygon holds a point.
     * Only polygons that drew successfully are recorded.
     */
    private Map<GeoPolygon, OnStreetFeatureProperties> onStreetGeoPolygonMap;
    /**
     * Polylines appended by drawStreetRoute, removed from the map by clearPolylineRoutes and
     * clearAllOverlays.
     */
    private List<MapPolyline> streetPolylineList;
    private final List<MapObject> mapObjects;
    private final GeoUtils geoUtils = new GeoUtils();
    private final ViewUtils viewUtils = new ViewUtils();
    /**
     * Last tilt applied through setMapTilt. setNavigationMode raises any value below 1 to 70, and
     * centerMapOnNavigation reads it when it frames the navigation view.
     */
    private float mapTilt = 0;
    /**
     * Zoom level applied once during engine init.
     */
    private final float mapZoom = 15f;
    /**
     * Reference transform center, captured once by initializeCenterPoint. getCenterTransparentMap
     * and getNavigationFragmentCenter derive their points from it.
     */
    private PointF centerPoint;

    /**
     * The SDK is given only a WeakReference to this listener (see startLocationUpdate). This final
     * field keeps it reachable for as long as the HereMap lives, and it is also the object passed
     * to removeListener.
     */
    private final PositioningManager.OnPositionChangedListener positionListener;
    /**
     * Weak, so this map never keeps the position listener alive. Once the listener is collected,
     * position updates are dropped silently.
     */
    private WeakReference<SparkMapPositionListener> locationListener;

    /**
     * Null until engine init succeeds. It is assigned in the init callback, after mapIsInit has
     * been set.
     */
    private com.here.android.mpa.mapping.Map map;
    private final AndroidXMapFragment mapFragment;
    private NavigationManager navigationManager;
    /**
     * Shared with the TransformationListener. centerMapOnNavigation appends to it and onPanStart
     * clears it.
     */
    private final List<Runnable> syncMapAction;
    /**
     * True only after the success branch of engine init. isMapInit() also requires map to be
     * non-null.
     */
    private boolean mapIsInit = false;
    private OnGestureListenerImpl myGestureListener;
    /**
     * Last transform center applied. getNavigationFragmentCenter returns it unchanged when no
     * centerPoint has been captured.
     */
    private PointF currentCenterMapPoint;
    private TransformationListener transformationListener;
    private MapPolyline debugPolyline;
    private MapMarker dataCenterFirstMarkerForDebugOnly;
    private MapMarker dataCenterSecondMarkerForDebugOnly;
    private MapMarker destinationAnnotation;

    /**
     * The fragment is added and init is started right away, but every map setup step waits for the
     * asynchronous init callback. Exactly one of the two listeners is called, depending on the
     * result, and either may be null.
     */
    @SuppressWarnings("deprecation")
    public HereMap(final AppCompatActivity activity, @IdRes int resId, final SparkMapInitializationSucceededListener listener, final SparkMapInitializationFailedListener failedListener) {
        super(activity);
        syncMapAction = new ArrayList<>();
        positionListener = new PositioningManager.OnPositionChangedListener() {

            @SuppressLint("TimberExceptionLogging")
            @Override
            public void onPositionUpdated(PositioningManager.LocationMethod locationMethod, GeoPosition geoPosition, boolean b) {
                // Both the weak reference and its target are checked, so updates that arrive
                // before startLocationUpdate, or after the listener is collected, are ignored.
                if (locationListener != null) {
                    final SparkMapPositionListener sparkLocationListener = locationListener.get();
                    if (sparkLocationListener != null) {
                        // The Location gets an empty provider name. Its fields are copied one by
                        // one from the GeoPosition.
                        final Location location = new Location("");
                        location.setLatitude(geoPosition.getCoordinate().getLatitude());
                        location.setLongitude(geoPosition.getCoordinate().getLongitude());
                        location.setTime(geoPosition.getTimestamp().getTime());
                        location.setSpeed((float) geoPosition.getSpeed());
                        location.setBearing((float) geoPosition.getHeading());
                        // Horizontal accuracy is taken from the latitude accuracy alone.
                        location.setAccuracy(geoPosition.getLatitudeAccuracy());
                        sparkLocationListener.onCurrentPositionChange(location);
                    }
                }
            }

            @SuppressLint("TimberArgCount")
            @Override
            public void onPositionFixChanged(PositioningManager.LocationMethod locationMethod, PositioningManager.LocationStatus locationStatus) {
                Timber.e("onPositionFixChanged: locationMethod: %s", locationMethod);
                Timber.e("onPositionFixChanged: locationStatus: %s", locationStatus);
            }
        };
        mapFragment = new AndroidXMapFragment();
        // The fragment is not retained across configuration changes, so a recreated activity needs
        // a new HereMap.
        mapFragment.setRetainInstance(false);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. The cost is that the transaction may not survive a state restore.
        activity.getSupportFragmentManager().beginTransaction().add(resId, mapFragment).commitAllowingStateLoss();
        mapObjects = Lists.newArrayList();
        // Everything below depends on the engine, so it all runs inside this callback rather than
        // in the constructor body.
        mapFragment.init(new ApplicationContext(activity), initError -> {
            if (initError == OnEngineInitListener.Error.NONE) {
                Timber.d("initialize MapFragment OK");
                mapIsInit = true;
                map = mapFragment.getMap();
                map.setMapScheme("carnav.day.grey");
                // The TransformationListener is built with the region listeners the base class
                // holds at this moment. Later changes reach it through the setter overrides below.
                transformationListener = new TransformationListener(map, mapRegionChangeStartedListener, mapRegionChangeEndedListener, syncMapAction);
                map.addTransformListener(transformationListener);
                map.setZoomLevel(mapZoom);
                map.setTrafficInfoVisible(true);
                map.setCartoMarkersVisible(false);
                navigationManager = NavigationManager.getInstance();
                navigationManager.setMap(map);
                // The fragment exposes its MapGesture only after init, so the gesture adapter is
                // attached here. If MapGesture is null, that is recorded to Crashlytics.
                checkMapGesture();
                map.setExtrudedBuildingsVisible(false);
                navigationManager.startTracking();
                // The indicator is styled only when the fragment provides one. Its accuracy colour
                // is resolved only while the fragment is attached to an activity.
                if (mapFragment.getPositionIndicator() != null) {
                    HereMapModel.updateCurrentPositionIndicator(mapFragment, R.drawable.on_street__payment_current_location);
                    mapFragment.getPositionIndicator().setAccuracyIndicatorVisible(true);
                    mapFragment.getPositionIndicator().setVisible(true);
                    if (mapFragment.getActivity() != null) {
                        mapFragment.getPositionIndicator().setAccuracyIndicatorColor(ContextCompat.getColor(mapFragment.getActivity(), R.color.color_indicator_color));
                    }
                }
                map.setTilt(0, com.here.android.mpa.mapping.Map.Animation.NONE);
                Timber.i("initialize: MapDisplayLanguage: %s", Locale.getDefault().getLanguage());
                // Both label languages come from getHereLocaleCode, so a device set to "de" shows
                // map labels in "GER".
                map.setMapDisplayLanguage(new Locale(getHereLocaleCode()));
                map.setMapSecondaryDisplayLanguage(new Locale(getHereLocaleCode()));
                // Tries to capture the reference center now. If the transform center's x is still
                // 0.5, the capture is retried on later calls to getCenterTransparentMap and
                // getNavigationFragmentCenter.
                initializeCenterPoint();
                currentCenterMapPoint = new PointF(map.getTransformCenter().x, map.getTransformCenter().y);
                navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.POSITION);
                // The success listener is called only after the whole configuration is done, so
                // callers may use every map method right away.
                if (listener != null) listener.onMapInitSucceeded();
                Timber.d("initialize MapFragment finished");
            } else {
                mapIsInit = false;
                if (failedListener != null) failedListener.onMapInitFailed();
                // Includes the error ordinal, or "null" when no error value was given, in the
                // message logged and recorded as a non-fatal exception.
                String errorMessage = "mapFragment.init failed with error code: " + (initError == null ? "null" : initError.ordinal()) + ", success listener: " + listener;
                Timber.d(errorMessage);
                FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessage));
            }
        });
    }

    /**
     * Maps the device ISO language to the three-letter code used for map labels and voice MARC
     * codes. Both "iw" and "he" give "HEB", because java.util.Locale may report Hebrew under the
     * legacy code "iw". Any other language, for example "it", falls back to "ENG".
     */
    public static String getHereLocaleCode() {
        String deviceLanguageCode = Locale.getDefault().getLanguage();
        switch (deviceLanguageCode) {
            case "fr":// French
                return "FRE";
            case "de"://German
                return "GER";
            case "es"://Spanish
                return "SPA";
            case "iw"://Hebrew old
            case "he"://Hebrew new
                return "HEB";
            default:
                return "ENG";
        }
    }

    /**
     * The order of steps matters. Polylines are cleared, a voice is picked, and the tilt is raised
     * before centerMapOnNavigation reads mapTilt. updateReroutingRoute(currentRoute) then passes
     * the same object to setCurrentRoute, which removes it from the map, before it is re-added in
     * the route colour. Last, the transform center is moved down the screen.
     */
    @Override
    public void setNavigationMode(Location location) {
        Timber.d("setNavigationMode");
        clearPolylineRoutes();
        Timber.d("startNavigationClicked 4");
        downloadVoiceFiles();
        if (navigationManager != null) {
            navigationManager.setRealisticViewMode(NavigationManager.RealisticViewMode.DAY);
        }
        // Only a flat or near-flat tilt (below 1 degree) is replaced, so a tilt set earlier, such
        // as 45, is kept for navigation.
        if (mapTilt < 1) {
            mapTilt = 70;
        }
        HereMapModel.updateCurrentPositionIndicator(mapFragment, R.drawable.current_position_indicator_navigation);
        centerMapOnNavigation(location);
        updateReroutingRoute(currentRoute);

        if (mapFragment.getActivity() != null) {
            PointF screenCenter = viewUtils.getCenterOfScreen(mapFragment.getActivity());
            // Pushes the focus point to 1.5 times the screen's center y. On a 1080x1920 screen,
            // the center (540, 960) becomes (540, 1440), so the current position is drawn in the
            // lower part of the view.
            currentCenterMapPoint = new PointF(screenCenter.x, screenCenter.y * 1.5f);
            setTransformCenter(currentCenterMapPoint);
        } else {
            // When the fragment is detached, the fallback is the captured reference center, scaled
            // in the same way.
            setTransformCenter(getNavigationFragmentCenter());
        }
    }

    /**
     * Returns false when there is no route or no NavigationManager. In simulation developer mode
     * the route is simulated with the fixed value 20; otherwise real navigation starts. Returns
     * true only when the SDK reports Error.NONE.
     */
    @Override
    public boolean launchNavigation() {
        Timber.d("launchNavigation");
        if (currentRoute == null || navigationManager == null) return false;
        NavigationManager.Error error;
        if (DeveloperMode.Mode.SIMULATION_MODE.mode())
            error = navigationManager.simulate(currentRoute.getRoute(), 20);//simulate
        else
            error = navigationManager.startNavigation(currentRoute.getRoute());   //tracking
        return error == NavigationManager.Error.NONE;
    }

    /**
     * Stops guidance, takes the route object off the map and clears the polyline overlays. Markers
     * are left in place.
     */
    @Override
    public void stopNavigation() {
        Timber.d("stopNavigation");
        if (navigationManager != null) navigationManager.stop();
        if (map != null) map.removeMapObject(currentRoute);
        clearAllOverlays();
        currentRoute = null;
    }

    /**
     * Both conditions are needed: the flag is set before map is assigned in the init callback, and
     * map stays null after a failed init.
     */
    @Override
    public boolean isMapInit() {
        boolean isInit = (mapIsInit && map != null);
        Timber.d("isMapInit: %s", isInit);
        return isInit;
    }

    /**
     * The listener reference is always replaced, so a second call only redirects updates.
     * PositioningManager is started only when no instance has started it yet and this map is
     * initialized. A call made before init stores the listener but starts nothing.
     */
    @SuppressLint("TimberArgCount")
    @Override
    public void startLocationUpdate(SparkMapPositionListener sparkLocationListener) {
        Timber.e("startLocationUpdate");
        locationListener = new WeakReference<>(sparkLocationListener);
        if (!DID_START_LOCATION_UPDATES && map != null) {
            final PositioningManager instance = PositioningManager.getInstance();
            if (instance != null) {
                Timber.e("startLocationUpdate HERE");
                DID_START_LOCATION_UPDATES = true;
                instance.start(PositioningManager.LocationMethod.GPS_NETWORK);
                // Registered through a WeakReference. The positionListener field holds the strong
                // reference that keeps updates flowing.
                instance.addListener(new WeakReference<>(positionListener));
            }
        }
    }

    /**
     * Undoes startLocationUpdate only when the static flag is set and the map exists. The flag is
     * cleared only after the listener has been removed and positioning stopped.
     */
    @Override
    public void stopLocationUpdate() {
        Timber.e("stopLocationUpdate");
        if (DID_START_LOCATION_UPDATES && map != null) {
            final PositioningManager instance = PositioningManager.getInstance();
            if (instance != null) {
                Timber.e("stopLocationUpdate HERE");
                instance.removeListener(positionListener);
                instance.stop();
                DID_START_LOCATION_UPDATES = false;
            }
        }
    }

    @Override
    public void setMapRegionChangeStartedListener(MapGesturesListener.MapRegionChangeStartedListener mapRegionChangeStartedListener) {
        super.setMapRegionChangeStartedListener(mapRegionChangeStartedListener);
        if (transformationListener != null) transformationListener.setMapRegionChangeStartedListener(mapRegionChangeStartedListener);
    }

    @Override
    public void setMapRegionChangeEndedListener(MapGesturesListener.MapRegionChangeEndedListener mapRegionChangeEndedListener) {
        super.setMapRegionChangeEndedListener(mapRegionChangeEndedListener);
        if (transformationListener != null) transformationListener.setMapRegionChangeEndedListener(mapRegionChangeEndedListener);
    }

    /**
     * Acts only in landscape and only when the theme resolves actionBarSize; otherwise nothing
     * changes. In that case the reference center's x is scaled by 1.5 (0.5 for RTL layouts), and y
     * is moved down by half the action bar height, truncated to a whole pixel.
     */
    @SuppressLint("TimberArgCount")
    @Override
    public void setCenterTransparentIfLandscape(Context activity) {
        Timber.e("setCenterTransparentIfLandscape");
        if (activity == null) {
            return;
        }
        PointF currentCenter;
        if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                Timber.e("setCenterTransparentIfLandscape: actionBarHeight: %d", actionBarHeight);
                float xFactor = Configuration.isRTL() ? 0.5f : 1.5f;
                float yFactor = 1.0f;
                float xPad = 0.0f;
                // Example: a 113 px action bar gives 113 / 2 = 56.5, truncated by the int cast to
                // 56.
                float yPad = (float) ((int) ((float) actionBarHeight / 2));

                currentCenter = getCenterTransparentMap();
                if (currentCenter == null) {
                    Timber.d("setCenterTransparentMap: CenterTransparentMap NULL");
                    return;
                }

                Timber.d("setCenterTransparentMap: center1: %s", currentCenter);
                // Example for left-to-right: the center (600, 360) with a 112 px bar becomes (900,
                // 416). For RTL it becomes (300, 416). The point is a copy, so centerPoint itself
                // is not changed.
                currentCenter.x *= xFactor;
                currentCenter.x += xPad;
                currentCenter.y *= yFactor;
                currentCenter.y += yPad;
                Timber.d("setCenterTransparentMap: center2: %s", currentCenter);
                changeCenterTransparentMap(currentCenter);
            }
        }
    }

    @Override
    public void centerMapAroundPosition(@NonNull Location lastLocation) {
        // Delegates with animation on.
        centerMapAroundPosition(lastLocation, true);
    }

    @Override
    public void centerMapAroundPosition(@NonNull Location lastLocation, boolean withAnimation) {
        Timber.d("centerMapAroundPosition(2): %s", lastLocation);
        // Null is checked even though the parameter is marked @NonNull. A BOW animation is used
        // when animated; otherwise the map jumps.
        if (!isMapInit() || lastLocation == null) return;
        map.setCenter(new GeoCoordinate(lastLocation.getLatitude(), lastLocation.getLongitude()), withAnimation ? com.here.android.mpa.mapping.Map.Animation.BOW : com.here.android.mpa.mapping.Map.Animation.NONE);
    }

    @Override
    public void centerMapAroundPosition(@NonNull Location lastLocation, float zoomLevel, float orientationDegree, float tilt, boolean withAnimation) {
        Timber.d("centerMapAroundPosition(5)");
        if (!isMapInit()) return;
        // The navigation update mode is switched to NONE before centering, so the camera stays
        // where this call puts it instead of following the position.
        navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.NONE);
        map.setCenter(new GeoCoordinate(lastLocation.getLatitude(), lastLocation.getLongitude()), withAnimation ? com.here.android.mpa.mapping.Map.Animation.BOW : com.here.android.mpa.mapping.Map.Animation.NONE, zoomLevel, orientationDegree, tilt);
    }

    @Override
    public void onResume() {
        // Only logs; the fragment is not paused or resumed from here.
        Timber.d("onResume");
    }

    @Override
    @Deprecated
    public void onPause() {
    }

    @Override
    @Deprecated
    public void onDestroy() {
    }

    /**
     * Removes car parks, the destination marker, id-keyed annotations and the debug polyline. The
     * debug pins and the current route are not touched.
     */
    @Override
    public void removeAllAnnotations() {
        Timber.d("removeAllAnnotations");
        removeAllParkingLotAnnotation();
        removeDestinationAnnotation();
        removeAllSPAnnotations();
        if (debugPolyline != null) HereMapModel.clearPolyLine(map, debugPolyline);
    }

    /**
     * Each pass removes the first key in the map's keySet order. With three markers, three blocks
     * each remove one entry, and the fourth call finds the map empty and returns.
     */
    public void removeAllSPAnnotations() {
        Timber.e("removeAllSPAnnotations ");
        if (!isMapInit()) return;
        if (annotations == null || annotations.isEmpty()) return;
        // Removes one marker per synchronized map action, then recurses for the rest
        map.executeSynchronized(() -> {
            MapMarker mapMarker = annotations.remove(annotations.keySet().toArray()[0]);
            HereMapModel.removeMapObject(map, mapMarker);
            removeAllSPAnnotations();
        });
    }

    /**
     * The removal and the nulling of the field happen in the same synchronized block.
     */
    public void removeDestinationAnnotation() {
        Timber.e("removeDestinationAnnotation");
        if (!isMapInit()) return;
        if (destinationAnnotation != null) {
            map.executeSynchronized(() -> {
                map.removeMapObject(destinationAnnotation);
                destinationAnnotation = null;
            });
        }
    }

    /**
     * The id map is cleared after removal, so the same model ids can be drawn again later.
     */
    @Override
    public void removeAllParkingLotAnnotation() {
        if (!isMapInit()) return;
        if (modelAnnotations != null) {
            HereMapModel.removeCarParks(modelAnnotations, map);
            modelAnnotations.clear();
        }
    }

    /**
     * A maxItemConut above zero limits drawing to the first N lots: with 10 lots, 3 draws the
     * first three and 20 draws all ten. Zero or a negative value draws every lot.
     */
    @Override
    @Deprecated
    public void drawParkingLotsAnnotation(List<ParkingLot> parkingLots, ParkingLot bestParkingLot, boolean isClearPrevious, int maxItemConut) {
        if (!isMapInit()) return;
        if (isClearPrevious) {
            removeAllParkingLotAnnotation();
        }

        if (parkingLots != null) {
            List<ParkingLot> parkingLotList;
            if (maxItemConut > 0) {
                int currentMax = Math.min(maxItemConut, parkingLots.size());
                // subList is a view over the caller's list, used only for iteration here.
                parkingLotList = parkingLots.subList(0, currentMax);
            } else {
                parkingLotList = parkingLots;
            }

            for (ParkingLot parkingLot : parkingLotList) {
                drawCarParkAnnotation(HereMapModel.getCarParkAnnotation(parkingLot));
            }
        }
    }

    /**
     * Optionally clears the old car parks, then draws the given lot and the destination, each only
     * when non-null.
     */
    @Override
    @Deprecated
    public void drawParkingLotWithDestinationAnnotation(Location destination, ParkingLot parkingLot, boolean isRemoveOldMarkers) {
        Timber.d("drawParkingLotWithDestinationAnnotation (3)");
        if (!isMapInit()) return;
        if (isRemoveOldMarkers) {
            removeAllParkingLotAnnotation();
        }
        if (parkingLot != null) {
            drawCarParkAnnotation(HereMapModel.getCarParkAnnotation(parkingLot));
        }
        if (destination != null) {
            drawDestinationAnnotation(destination);
        }
    }

    /**
     * Returns false when the map is not initialized, the annotation is null, there is no context,
     * or marker creation fails. In that last case, any old marker for the same model id has
     * already been removed.
     */
    @Override
    public boolean drawCarParkAnnotation(SparkAnnotation sparkAnnotation) {
        if (!isMapInit() || sparkAnnotation == null) return false;
        if (getContext() == null) return false;

        if (modelAnnotations == null) modelAnnotations = new HashMap<>();
        if (modelAnnotations.containsKey(sparkAnnotation.getModelId())) {
            HereMapModel.removeMapObject(map, modelAnnotations.remove(sparkAnnotation.getModelId()));
        }

        MapMarker mapMarker = HereMapModel.addCarParkAnnotation(getContext(), sparkAnnotation, map);
        if (mapMarker == null) return false;
        modelAnnotations.put(sparkAnnotation.getModelId(), mapMarker);
        return true;
    }

    /**
     * The existing destination marker is kept when its coordinate equals the new one under
     * GeoCoordinate.equals. Otherwise it is removed and a new marker is made.
     */
    @Override
    public void drawDestinationAnnotation(Location position) {
        if (position == null || !isMapInit()) return;
        if (destinationAnnotation == null) {
            destinationAnnotation = HereMapModel.addDestinationAnnotation(map, position);
        } else if (!(new GeoCoordinate(position.getLatitude(), position.getLongitude())).equals(destinationAnnotation.getCoordinate())) {
            map.removeMapObject(destinationAnnotation);
            destinationAnnotation = HereMapModel.addDestinationAnnotation(map, position);
        }
    }

    /**
     * Removes street polylines, the mapObjects list and the debug polyline. Annotations and the
     * current route stay on the map.
     */
    @Override
    public void clearAllOverlays() {
        Timber.d("clearAllOverlays");
        if (this.streetPolylineList != null) {
            HereMapModel.clearPolyLine(map, this.streetPolylineList);
        }
        if (this.mapObjects != null) {
            HereMapModel.clearMapObjects(map, this.mapObjects);
        }
        if (debugPolyline != null)
            HereMapModel.clearPolyLine(map, debugPolyline);
    }

    /**
     * Draws the direct route in the shortest-route colour and the sparkly route in the
     * street-route colour, collecting both into streetPolylineList. The camera is fitted to a
     * bounding box that always includes the sparkly route, and includes the direct route only when
     * isShowShortestRoute is true. zoomToRectPadding must be non-null when useDefaultPadding is
     * true.
     */
    @Override
    public void drawStreetRoute(SparklyParkingOption sparklyParkingOption, Rect zoomToRectPadding, boolean useDefaultPadding, boolean isClearPrevious, boolean isShowShortestRoute, int lineWidth) {
        Timber.e("drawStreetRouteOnMap");
        if (!isMapInit()) return;
        if (sparklyParkingOption == null) return;
        if (isClearPrevious && this.streetPolylineList != null) HereMapModel.clearPolyLine(map, this.streetPolylineList);

        final BoundingBox boundingBox = BoundingBox.newInstance();
        // Both route lists are dereferenced without a null check. An empty list only skips that
        // line.
        final List<Location> shortestRouteRaw = sparklyParkingOption.getRoute().getDirectRoute();
        final List<Location> streetRouteRaw = sparklyParkingOption.getRoute().getSparklyRoute();

        if (streetPolylineList == null) streetPolylineList = new ArrayList<>();

        // Hex fallback colours are used when no context is available to resolve the colour
        // resources.
        int colorForShortestRoute = Color.parseColor("#7986a9");//default color
        int colorForSparklyRoute = Color.parseColor("#2962ff");//default color
        if (getContext() != null) {
            colorForShortestRoute = ContextCompat.getColor(getContext(), R.color.shortest_route_color);
            colorForSparklyRoute = ContextCompat.getColor(getContext(), R.color.street_route_color);
        }

        if (!shortestRouteRaw.isEmpty()) {
            // The points are copied into a new list before conversion and bounding-box updates.
            List<Location> shortestRoute = new ArrayList<>(shortestRouteRaw);
            ArrayList<MapPolyline> mapPolylines = HereMapModel.drawPolyLine(map, HereMapUtils.convertLocationArrayToGeoCoordinateArray(shortestRoute), colorForShortestRoute, lineWidth);
            if (isShowShortestRoute) boundingBox.updateBoundingBoxByListCoordinate(shortestRoute);
            if (mapPolylines != null) {
                Timber.d("drawStreetRouteOnMap: shortest: OK");
                streetPolylineList.addAll(mapPolylines);
            }
        }
        if (!streetRouteRaw.isEmpty()) {
            List<Location> streetRoute = new ArrayList<>(streetRouteRaw);
            ArrayList<MapPolyline> mapPolylines = HereMapModel.drawPolyLine(map, HereMapUtils.convertLocationArrayToGeoCoordinateArray(streetRoute), colorForSparklyRoute, lineWidth);
            boundingBox.updateBoundingBoxByListCoordinate(streetRoute);
            if (mapPolylines != null) {
                Timber.d("drawStreetRouteOnMap: street: OK");
                streetPolylineList.addAll(mapPolylines);
            }
        }

        if (useDefaultPadding) {
            // A Rect is converted to a ViewRect as x, y, width and height: Rect(0, 200, 1080,
            // 1500) becomes ViewRect(0, 200, 1080, 1300).
            ViewRect streetViewRect = new ViewRect(zoomToRectPadding.left, zoomToRectPadding.top, zoomToRectPadding.width(), zoomToRectPadding.height());
            Timber.d("drawStreetRouteOnMap: ViewRect: " + streetViewRect.getX() + ", " + streetViewRect.getY() + ", " + streetViewRect.getWidth() + " , " + streetViewRect.getHeight());
            // The zoom is skipped while the map has no size yet, for example before layout. The
            // heading points from the option's first position to its last.
            if (map.getHeight() != 0 && map.getWidth() != 0) {
                map.zoomTo(boundingBox.toGeoBoundingBox(), streetViewRect, com.here.android.mpa.mapping.Map.Animation.LINEAR, geoUtils.getHeadingForDirectionFromCoordinate(sparklyParkingOption.getFirstPosition(), sparklyParkingOption.getLastPosition()));
            }
        }
    }

    /**
     * Fits the box into the given padding rect, with the heading stored on the box. There is no
     * init check, so map must already be set.
     */
    @Override
    public void focusOnRectAndBoundingBox(BoundingBox boundingBox, Rect zoomToRectPadding) {
        ViewRect streetViewRect = new ViewRect(zoomToRectPadding.left, zoomToRectPadding.top, zoomToRectPadding.width(), zoomToRectPadding.height());
        Timber.d("focusOnRectAndBoundingBox: ViewRect: " + streetViewRect.getX() + ", " + streetViewRect.getY() + ", " + streetViewRect.getWidth() + " , " + streetViewRect.getHeight());
        map.zoomTo(boundingBox.toGeoBoundingBox(), streetViewRect, com.here.android.mpa.mapping.Map.Animation.LINEAR, boundingBox.getHeading());
    }

    /**
     * Builds advice from the route's first maneuver only. Returns null when there is no route, no
     * maneuver, or no traffic-aware travel time.
     */
    @Override
    public NavigationAdvice getFirstAdviceIfHas() {
        if (!isMapInit()) return null;
        if (currentRoute == null) return null;
        List<Maneuver> maneuverList = currentRoute.getRoute().getManeuvers();
        if (maneuverList == null || maneuverList.isEmpty()) return null;
        Maneuver nextAdvice = maneuverList.get(0);
        if (nextAdvice != null) {
            String nextRoadName = nextAdvice.getNextRoadName();
            Maneuver.Icon icon = nextAdvice.getIcon();
            // The icon value is the Maneuver.Icon ordinal, except for an END action, which uses a
            // fixed drawable. getManeuverIconResourceId turns such an ordinal into a
            // maneuver_icon_<n> drawable id.
            int iconRes = nextAdvice.getAction() == Maneuver.Action.END ? R.drawable.maneuver_icon_44 : icon.ordinal();
            // 268435455 selects the whole route
            RouteTta routeTta = currentRoute.getRoute().getTtaIncludingTraffic(268435455);
            if (routeTta != null)
                return new NavigationAdvice(0, routeTta.getDuration(), nextRoadName, currentRoute.getRoute().getLength(), nextAdvice.getDistanceToNextManeuver(), nextRoadName, iconRes);
        } else {
            Timber.d("nextAdvice is null");
        }
        return null;
    }

    /**
     * Each call adds a new polygon key. The properties are linked only when drawPolygon returns a
     * non-null result.
     */
    @Override
    public void drawOnStreetPolygons(List<Location> parkingBoundaries, OnStreetFeatureProperties onStreetFeaturePropertiesReference, int strokeColor) {
        if (!isMapInit()) return;
        if (onStreetGeoPolygonMap == null) onStreetGeoPolygonMap = new ArrayMap<>();
        ArrayList<GeoCoordinate> geoCoordinateList = HereMapUtils.convertLocationArrayToGeoCoordinateArray(parkingBoundaries);
        GeoPolygon geoPolygon = new GeoPolygon(geoCoordinateList);
        if (HereMapModel.drawPolygon(map, strokeColor, geoPolygon) != null) {
            onStreetGeoPolygonMap.put(geoPolygon, onStreetFeaturePropertiesReference);
        }
        Timber.e("drawOnStreetPolygons: %d", onStreetGeoPolygonMap.size());
    }

    /**
     * A linear scan that returns the properties of the first polygon in map iteration order
     * containing the location, or null when none does. myLocation must be non-null whenever any
     * polygon is recorded.
     */
    @Override
    public OnStreetFeatureProperties getFeaturePropertiesForCoordinate(Location myLocation) {
        Timber.e("getFeaturePropertiesForCoordinate: %s", (onStreetGeoPolygonMap != null && !onStreetGeoPolygonMap.isEmpty()));
        if (onStreetGeoPolygonMap != null && !onStreetGeoPolygonMap.isEmpty()) {
            Timber.e("getFeaturePropertiesForCoordinate: %d", onStreetGeoPolygonMap.size());
            GeoCoordinate geoCoordinateForLocation = new GeoCoordinate(myLocation.getLatitude(), myLocation.getLongitude());
            for (Map.Entry<GeoPolygon, OnStreetFeatureProperties> entry : onStreetGeoPolygonMap.entrySet()) {
                Timber.e("getFeaturePropertiesForCoordinate: GeoPolygon: %d", entry.getKey().getNumberOfPoints());
                if (entry.getKey().contains(geoCoordinateForLocation)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Takes the route off the map and forgets it. There is no init check, so map must be set
     * whenever a route is held.
     */
    @Override
    public void clearCurrentRoute() {
        Timber.d("clearCurrentRoute");
        if (currentRoute != null) {
            map.removeMapObject(currentRoute);
            currentRoute = null;
        }
    }

    /**
     * isMapInit() is checked again inside the synchronized block, next to the polyline removal.
     */
    @Override
    public void clearPolylineRoutes() {
        Timber.d("clearPolylineRoutes");
        if (!isMapInit()) return;
        map.executeSynchronized(() -> {
            if (streetPolylineList != null && isMapInit()) {
                HereMapModel.clearPolyLine(map, streetPolylineList);
            }
        });
    }

    /**
     * Clears polylines, then the route, then every annotation.
     */
    @Override
    public void clearMap() {
        Timber.d("clearMap");
        clearPolylineRoutes();
        clearCurrentRoute();
        removeAllAnnotations();
    }

    /**
     * The navigation manager is fetched lazily if it is missing. The update mode is changed only
     * when the translated mode differs from the current one.
     */
    @Override
    public void changeMapFollow(MapUpdatingMode updateMode) {
        Timber.d("Request-ChangeMapFollow: %s", updateMode.name());
        if (!isMapInit()) return;
        if (navigationManager == null) navigationManager = NavigationManager.getInstance();
        NavigationManager.MapUpdateMode hereMapUpdateMode = toHereMapMode(updateMode);
        if (hereMapUpdateMode != navigationManager.getMapUpdateMode()) {
            Timber.d("Action-ChangeMapFollow: %s", updateMode.name());
            navigationManager.setMapUpdateMode(hereMapUpdateMode);
        }
    }

    /**
     * BOW animation when animated, an immediate change otherwise.
     */
    @Override
    public void setMapZoom(float zoomLevel, boolean animated) {
        Timber.d("setMapZoom: " + zoomLevel + " : " + animated);
        if (!isMapInit()) return;
        map.setZoomLevel(zoomLevel, animated ? com.here.android.mpa.mapping.Map.Animation.BOW : com.here.android.mpa.mapping.Map.Animation.NONE);
    }

    /**
     * With includeStart, the route's box is grown by 10% of its diagonal in metres
     * (Location.distanceTo returns metres) for both expand arguments. A 5000 m diagonal expands it
     * by 500 and 500.
     */
    @Override
    public void zoomOnRoute(boolean includeStart, boolean animated) {
        if (currentRoute == null || map == null || !isMapInit()) return;

        GeoBoundingBox boundingBox = currentRoute.getRoute().getBoundingBox();

        if (includeStart) {
            Location bottomRight = new Location("");
            bottomRight.setLatitude(boundingBox.getBottomRight().getLatitude());
            bottomRight.setLongitude(boundingBox.getBottomRight().getLongitude());

            Location topLeft = new Location("");
            topLeft.setLatitude(boundingBox.getTopLeft().getLatitude());
            topLeft.setLongitude(boundingBox.getTopLeft().getLongitude());

            float diagonal = bottomRight.distanceTo(topLeft);

            float ten_percent = diagonal * 0.1F;
            boundingBox.expand(ten_percent, ten_percent);
        }

        if (animated) {
            // When animated, the zoom runs inside executeSynchronized, and the route and init
            // state are checked again there first.
            map.executeSynchronized(() -> {
                if (currentRoute != null && map != null && isMapInit()) {
                    map.zoomTo(boundingBox, com.here.android.mpa.mapping.Map.Animation.LINEAR, -1);
                }
            });
        } else {
            map.zoomTo(boundingBox, com.here.android.mpa.mapping.Map.Animation.LINEAR, -1);
        }
    }

    /**
     * Returns null before init; otherwise the current center and zoom.
     */
    @Override
    public CoordinateRegion getCurrentRegion() {
        Timber.d("getCurrentRegion");
        return map != null ? new CoordinateRegion(map.getCenter(), map.getZoomLevel()) : null;
    }

    /**
     * Following on selects POSITION mode; following off selects NONE. onPanStart uses this to stop
     * following when the user drags.
     */
    @Override
    public void changeLocationFollow(final boolean isFollowLocation) {
        Timber.d("changeLocationFollow");
        if (navigationManager != null) {
            navigationManager.setMapUpdateMode(isFollowLocation ? NavigationManager.MapUpdateMode.POSITION : NavigationManager.MapUpdateMode.NONE);
        }
    }

    /**
     * Actions posted before init are dropped silently, not queued.
     */
    @Override
    public void post(@NonNull Runnable mapAction) {
        Timber.d("post");
        if (!isMapInit()) return;
        map.executeSynchronized(mapAction);
    }

    /**
     * Runs on the main thread after the delay, whether or not the map is initialized.
     */
    @Override
    public void postDelayed(Runnable run, long durationMs) {
        new Handler(Looper.getMainLooper()).postDelayed(run, durationMs);
    }

    /**
     * Restores the non-navigation position icon that setNavigationMode swapped out.
     */
    @Override
    public void setMapStartView() {
        if (!isMapInit()) return;
        Timber.d("setMapStartView");
        HereMapModel.updateCurrentPositionIndicator(mapFragment, R.drawable.on_street__payment_current_location);
    }

    @Override
    public void addAnnotation(SparkAnnotation sparkAnnotation) {
        // Skip annotations already shown at the same coordinate
        if (!isMapInit() || sparkAnnotation == null) return;
        Timber.d("addAnnotation");
        // The id map is created on first use.
        if (annotations == null) annotations = new HashMap<>();
        if (annotations.containsKey(sparkAnnotation.getId())) {
            MapMarker marker = annotations.get(sparkAnnotation.getId());
            // Exact double comparison. Any difference in coordinate replaces the marker under the
            // same id.
            if (marker.getCoordinate().getLongitude() == sparkAnnotation.getLocation().getLongitude() && marker.getCoordinate().getLatitude() == sparkAnnotation.getLocation().getLatitude()) {
                Timber.e("addAnnotation: SAME");
                return;
            }
            // Reached only when the coordinates differ: the old marker is removed first, so the id
            // is never left pointing at two markers.
            HereMapModel.removeMapObject(map, annotations.remove(sparkAnnotation.getId()));
        }

        MapMarker mapMarker = HereMapModel.addAnnotation(map, sparkAnnotation);
        // The id is recorded only when a marker was created, so a failed replacement leaves the id
        // absent.
        if (mapMarker != null) annotations.put(sparkAnnotation.getId(), mapMarker);
    }

    /**
     * Accepts only an SDK Route; anything else, and any call before init, is ignored. The wrapped
     * route becomes current, but it is not added to the map here; addRouteToMap or
     * updateReroutingRoute do that.
     */
    @Override
    public void setMapProviderRoute(Object route) {
        if ((!isMapInit()) || !(route instanceof Route)) return;
        MapRoute mapRoute = new MapRoute((Route) route);
        Timber.e("setMapProviderRoute");
        if (currentRoute != null) HereMapModel.removeMapObject(map, currentRoute);
        currentRoute = mapRoute;
    }

    /**
     * Anything other than a MapRoute is rejected with IllegalArgumentException. Otherwise the
     * route becomes current, with the previous one removed, and is then added to the map.
     */
    @Override
    public void addRouteToMap(Object route) {
        if (!(route instanceof MapRoute)) {
            throw new IllegalArgumentException("Expected object of type MapRoute, actual object " + route.toString());
        }
        setCurrentRoute(route);
        this.map.addMapObject((MapRoute) route);
    }

    /**
     * Non-MapRoute values are ignored. Passing the route that is already current removes it from
     * the map, and updateReroutingRoute depends on that before re-adding it.
     */
    @Override
    public void setCurrentRoute(Object currentRoute) {
        if (!isMapInit()) return;
        if (currentRoute instanceof MapRoute) {
            MapRoute mapRoute = (MapRoute) currentRoute;
            Timber.e("setCurrentRoute");
            if (this.currentRoute != null) {
                HereMapModel.removeMapObject(map, this.currentRoute);
            }
            this.currentRoute = mapRoute;
        }
    }

    /**
     * Synchronized on this instance. It recolours the route in the street-route colour, or a hex
     * fallback without a context, makes it current, and adds it to the map.
     */
    public synchronized void updateReroutingRoute(MapRoute route) {
        if (map != null && route != null) {
            int colorForSparklyRoute = Color.parseColor("#2962ff");//default color
            if (getContext() != null) {
                colorForSparklyRoute = ContextCompat.getColor(getContext(), R.color.street_route_color);
            }
            setCurrentRoute(route);
            route.setColor(colorForSparklyRoute);
            map.addMapObject(route);
        }
    }

    @Override
    public void changeCenterTransparentMap(PointF centerTransparentMap) {
        Timber.d("changeCenterTransparentMap: %s", centerTransparentMap);
        // A copy is passed, so later changes to the caller's point do not move the map center.
        setTransformCenter(new PointF(centerTransparentMap.x, centerTransparentMap.y));
    }

    /**
     * Returns a copy of the reference center, or null before init or before capture, so callers
     * such as setCenterTransparentIfLandscape can scale it freely.
     */
    @Override
    public PointF getCenterTransparentMap() {
        if (!isMapInit()) {
            Timber.e("getCenterTransparentMap: Map NOT Init");
            return null;
        }
        initializeCenterPoint();
        return centerPoint == null ? null : new PointF(centerPoint.x, centerPoint.y);
    }

    /**
     * Stores the given object itself as currentCenterMapPoint, then applies it to the map. It is
     * ignored before init and for null.
     */
    private void setTransformCenter(PointF currentCenterRequest) {
        Timber.d("setTransformCenter");
        if (isMapInit() && currentCenterRequest != null) {
            this.currentCenterMapPoint = currentCenterRequest;
            map.setTransformCenter(this.currentCenterMapPoint);
            Timber.d("setTransformCenter done: %s", this.currentCenterMapPoint);
        }
    }

    /**
     * Captures the transform center only once. The capture is skipped while its x equals 0.5, and
     * map must already be non-null.
     */
    private void initializeCenterPoint() {
        if (centerPoint == null && map.getTransformCenter().x != 0.5) {
            centerPoint = new PointF(map.getTransformCenter().x, map.getTransformCenter().y);
            Timber.d("center point after map initialize (%f,%f)", centerPoint.x, centerPoint.y);
        }
    }

    /**
     * Example: a reference center of (540, 800) gives (540, 1200). If no reference has been
     * captured, the last applied center is returned unchanged, and it may be null.
     */
    public PointF getNavigationFragmentCenter() {
        initializeCenterPoint();
        if (centerPoint != null && map != null) {
            currentCenterMapPoint = new PointF(centerPoint.x, centerPoint.y * 1.5F);
        }
        Timber.e("getNavigationFragmentCenter: %s", currentCenterMapPoint);
        return currentCenterMapPoint;
    }

    /**
     * Without a location, only the tilt and zoom 18 are applied. With one, the map is centered
     * there at zoom 18, keeping the current orientation, with mapTilt.
     */
    @Override
    public void centerMapOnNavigation(Location location) {
        if (map != null) {
            if (location == null) {
                map.setTilt(mapTilt, com.here.android.mpa.mapping.Map.Animation.BOW);
                map.setZoomLevel(18, com.here.android.mpa.mapping.Map.Animation.BOW);
            } else {
                map.setCenter(new GeoCoordinate(location.getLatitude(), location.getLongitude()), com.here.android.mpa.mapping.Map.Animation.BOW, 18, map.getOrientation(), mapTilt);
            }
        }
        // Queues the switch to ROADVIEW in the shared list instead of setting it here. The queued
        // action is dropped if the user pans first.
        syncMapAction.add(() -> {
            if (navigationManager != null) {
                navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW);
            }
        });
    }

    @Override
    public void setMapTilt(float tiltAngle, boolean animation) {
        Timber.d("setMapTilt: angle: " + tiltAngle + " animated: " + animation);
        if (!isMapInit()) return;
        map.setTilt(tiltAngle, animation ? com.here.android.mpa.mapping.Map.Animation.BOW : com.here.android.mpa.mapping.Map.Animation.NONE);
        // The tilt is recorded only after it has been applied to an initialized map.
        mapTilt = tiltAngle;
    }

    /**
     * Prefers the first local voice skin whose MARC code matches the locale code, setting it only
     * if a different skin is active. Without one, it downloads the catalog, chooses the first
     * matching TTS package, downloads it and applies it. Catalog and download errors are recorded
     * to Crashlytics.
     */
    private void downloadVoiceFiles() {
        VoiceCatalog voiceCatalog = VoiceCatalog.getInstance();
        long selectedVoiceId = -1;
        String marcCode = getHereLocaleCode();
        for (VoiceSkin voice : voiceCatalog.getLocalVoiceSkins()) {
            if (voice.getMarcCode().equalsIgnoreCase(marcCode)) {
                selectedVoiceId = voice.getId();
                Timber.d("downloadVoiceFiles set: %s", marcCode);
                if (navigationManager != null && navigationManager.getVoiceGuidanceOptions().getVoiceSkin().getId() != selectedVoiceId) {
                    navigationManager.getVoiceGuidanceOptions().setVoiceSkin(voice);
                }
                return;
            }
        }

        // No local voice skin for the locale: download the matching TTS package
        voiceCatalog.downloadCatalog(error -> {
            if (error == VoiceCatalog.Error.NONE) {
                long voicePackageId = -1;
                List<VoicePackage> packages = VoiceCatalog.getInstance().getCatalogList();
                for (VoicePackage voicePackage : packages) {
                    if (voicePackage.getMarcCode().equalsIgnoreCase(marcCode) && voicePackage.isTts()) {
                        voicePackageId = voicePackage.getId();
                        break;
                    }
                }
                // No matching TTS package means no voice is changed.
                if (voicePackageId == -1) return;
                final long voicePackageIdToDownload = voicePackageId;
                VoiceCatalog.getInstance().downloadVoice(voicePackageIdToDownload, error1 -> {
                    if (error1 == VoiceCatalog.Error.NONE) {
                        if (navigationManager != null) {
                            navigationManager.getVoiceGuidanceOptions().setVoiceSkin(VoiceCatalog.getInstance().getLocalVoiceSkin(voicePackageIdToDownload));
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("downloadVoice Error: " + error1.name()));
                    }
                });
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("downloadCatalog Error: " + error.name()));
            }
        });
    }

    /**
     * Looks up the drawable named "maneuver_icon_" plus the number, so 7 resolves maneuver_icon_7.
     * Resources.getIdentifier returns 0 when no such drawable exists.
     */
    public static int getManeuverIconResourceId(Context context, int maneuverIcon) {
        return context.getResources().getIdentifier("maneuver_icon_" + maneuverIcon, "drawable", context.getPackageName());
    }

    /**
     * Builds <external storage>/Android/data/<package>/files/voices-download. The directory is not
     * created here.
     */
    public static File getHereVoiceDir(Context context) {
        return new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + context.getPackageName() + "/files/voices-download");
    }

    public MapRoute getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public void showDebugPinBySegment(SegmentPartitionFeature selectedSegmentFeature) {
        if (isMapInit() && selectedSegmentFeature != null) {
            if (dataCenterFirstMarkerForDebugOnly != null) {
                HereMapModel.removeMapObject(map, dataCenterFirstMarkerForDebugOnly);
            }
            if (dataCenterSecondMarkerForDebugOnly != null) {
                HereMapModel.removeMapObject(map, dataCenterSecondMarkerForDebugOnly);
            }
            Location first = selectedSegmentFeature.getFirstPosition();
            if (first != null) {
                SparkAnnotation firstSparkAnnotation = new SparkAnnotation(String.valueOf(first.hashCode()));
                firstSparkAnnotation.setIconRes(R.drawable.icon_bluepin);
                firstSparkAnnotation.setLocation(first);
                dataCenterFirstMarkerForDebugOnly = HereMapModel.addAnnotation(map, firstSparkAnnotation);
            }
            Location second = selectedSegmentFeature.getLastPosition();
            if (second != null) {
                SparkAnnotation secondSparkAnnotation = new SparkAnnotation(String.valueOf(second.hashCode()));
                secondSparkAnnotation.setIconRes(R.drawable.icon_bluepin);
                secondSparkAnnotation.setLocation(second);
                dataCenterSecondMarkerForDebugOnly = HereMapModel.addAnnotation(map, secondSparkAnnotation);
            }
        }
    }

    /**
     * Shares the first debug marker field with showDebugPinBySegment, so either method replaces
     * the other's first pin. The anchor ratio (0.5, 0.68) positions the icon relative to the
     * coordinate.
     */
    @SuppressWarnings("TimberExceptionLogging")
    @SuppressLint("TimberArgCount")
    @Override
    public void showDebugPin(Location dataCenterForDebugOnly) {
        if (!isMapInit()) return;
        Timber.d("showDebugPin: %s", dataCenterForDebugOnly);
        if (dataCenterFirstMarkerForDebugOnly != null) {
            HereMapModel.removeMapObject(map, dataCenterFirstMarkerForDebugOnly);
        }
        if (dataCenterForDebugOnly != null) {
            SparkAnnotation secondSparkAnnotation = new SparkAnnotation("DebugPin");
            secondSparkAnnotation.setIconRes(R.drawable.icon_bluepin);
            secondSparkAnnotation.setAnchorRatio(new PointF(0.5f, 0.68f));
            secondSparkAnnotation.setLocation(dataCenterForDebugOnly);
            dataCenterFirstMarkerForDebugOnly = HereMapModel.addAnnotation(map, secondSparkAnnotation);
        }
    }

    /**
     * The listener is removed before it is added, so repeated calls never register it twice. A
     * single adapter instance is created once and reused.
     */
    @SuppressLint("TimberExceptionLogging")
    @Override
    public void checkMapGesture() {
        MapGesture mapGesture;
        if ((mapGesture = mapFragment.getMapGesture()) != null) {
            mapGesture.removeOnGestureListener(myGestureListener);
            if (myGestureListener == null) {
                myGestureListener = new OnGestureListenerImpl();
            }
            mapGesture.addOnGestureListener(myGestureListener, 1, true);
            Timber.e("checkMapGesture: MapGesture OK");
        } else {
            Timber.e("checkMapGesture: MapGesture is NULL");
            FirebaseCrashlytics.getInstance().recordException(new Exception("mapFragment MapGesture is NULL"));
        }
    }

    /**
     * POSITION_ANIMATION and ROADVIEW map to the SDK modes of the same name. Every other value
     * gives NONE.
     */
    private NavigationManager.MapUpdateMode toHereMapMode(MapUpdatingMode mode) {
        NavigationManager.MapUpdateMode hereMapUpdateMode = NavigationManager.MapUpdateMode.NONE;
        switch (mode) {
            case POSITION_ANIMATION:
                hereMapUpdateMode = NavigationManager.MapUpdateMode.POSITION_ANIMATION;
                break;
            case ROADVIEW:
                hereMapUpdateMode = NavigationManager.MapUpdateMode.ROADVIEW;
                break;
            default:
                break;
        }
        return hereMapUpdateMode;
    }

    /**
     * Forwards SDK gestures to the listener fields inherited from the base class, each only when
     * set. Every handler returns false.
     */
    private class OnGestureListenerImpl extends MapGesture.OnGestureListener.OnGestureListenerAdapter {

        @SuppressLint("TimberArgCount")
        @Override
        public void onPanStart() {
            Timber.d("onPanStart");
            changeLocationFollow(false);
            if (actionPanListener != null) {
                actionPanListener.onActionPan();
            }
            if (syncMapAction != null && !syncMapAction.isEmpty()) {
                syncMapAction.clear();
            }
        }

        @Override
        public boolean onMapObjectsSelected(List<ViewObject> list) {
            Timber.d("onMapObjectsSelected");
            Object inspectorData = list.get(0);
            if (!(inspectorData instanceof MapMarker)) return false;
            String parkingLotId = ((MapMarker) inspectorData).getDescription();
            SparkAnnotation sparkAnnotation = new SparkAnnotation(parkingLotId);
            sparkAnnotation.setType(SparkAnnotation.AnnotationType.PARKING_LOT);
            if (annotationSelectedListener != null) {
                annotationSelectedListener.onAnnotationSelected(sparkAnnotation);
            }
            return false;
        }

        @Override
        public boolean onTapEvent(PointF coordinate) {
            PointF touchedPoint = new PointF(coordinate.x, coordinate.y);
            if (singleTapListener != null) {
                singleTapListener.onSingleTap(touchedPoint);
            }
            if (mapActionDownListener != null) {
                mapActionDownListener.onMapActionDown(touchedPoint);
            }

            Timber.d("onTapEvent");
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(PointF coordinate) {
            Timber.d("onDoubleTapEvent");
            if (doubleTapListener != null && map != null) {
                PointF center = new PointF(map.getTransformCenter().x, map.getTransformCenter().y);
                doubleTapListener.onDoubleTap(center);
            }
            return false;
        }

        @Override
        public boolean onPinchZoomEvent(float scaleFactor, PointF pinchCenterCoordinate) {
            if (actionPinchZoomListener != null) {
                actionPinchZoomListener.onActionPinchZoom();
            }
            return false;
        }

        @Override
        public boolean onRotateEvent(float rotateAngle) {
            if (rotateMapListener != null) {
                rotateMapListener.onRotateMap();
            }
            Timber.d("onRotateEvent");
            return false;
        }

        @Override
        public boolean onLongPressEvent(PointF coordinate) {
            Timber.d("onLongPressEvent");
            if (longPressListener != null) {
                longPressListener.onLongPress(new PointF(coordinate.x, coordinate.y));
            }
            return false;
        }
    }
}
