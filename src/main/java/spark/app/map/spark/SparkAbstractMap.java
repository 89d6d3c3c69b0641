/*
 * Defines the vendor-neutral map API that the app drives, with concrete HERE and TomTom subclasses
 * chosen by the static init factory. Callers get an instance from init and register gesture
 * listeners through the setters. They then steer the map through the abstract drawing, camera,
 * navigation and lifecycle methods that each vendor subclass implements. updateMapConfiguration is
 * the shared concrete behaviour: it turns a MapConfiguration into calls on those abstract camera
 * methods. The static state, meaning the last selected map type and a stored provider route, is
 * shared by every instance in the process.
 */
package spark.app.map.spark;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.spark.network.models.geometry.OnStreetFeatureProperties;
import com.spark.network.models.geometry.SegmentPartitionFeature;
import com.spark.network.models.lot.ParkingLot;

import java.lang.ref.WeakReference;
import java.util.List;

import spark.app.map.listeners.MapGesturesListener;
import spark.app.map.listeners.SparkMapInitializationFailedListener;
import spark.app.map.listeners.SparkMapInitializationSucceededListener;
import spark.app.map.listeners.SparkMapPositionListener;
import spark.app.map.vendors.here.HereMap;
import spark.app.map.vendors.tomtom.TomTomMap;
import spark.app.pojos.local.BoundingBox;
import spark.app.pojos.local.CoordinateRegion;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.pojos.local.annotations.SparkAnnotation;
import spark.app.pojos.local.routing.SparklyParkingOption;

import timber.log.Timber;

public abstract class SparkAbstractMap {

    /**
     * Vendor choices accepted by init; each one maps to exactly one subclass built in the init
     * switch.
     */
    public enum MapType {
        HERE,
        TOMTOM
    }

    /**
     * Used by the init overloads that take no MapType and by SparkMapEngine, whose engine methods
     * only handle HERE.
     */
    public static final MapType DEFAULT_MAP_TYPE = MapType.HERE;
    /**
     * Written by init each time a map is created, so it reflects the most recently created map
     * rather than any particular instance; it is null until init first runs.
     */
    public static MapType mapType;

    /**
     * Held weakly so that this object does not keep the context alive.
     */
    private WeakReference<Context> contextWeakReference;

    public static final float NAVIGATION_MAP_TILT_PORTRAIT = 70f;
    public static final float NAVIGATION_MAP_TILT_LANDSCAPE = 77f;
    public static final int INFO_LINE_WIDTH_PORTRAIT = 14;
    public static final int INFO_LINE_WIDTH_LANDSCAPE = 12;

    /**
     * Static, so a stored route outlives any one map instance and is seen by all of them; it is
     * typed as Object so that either vendor's route type fits.
     */
    private static Object providerRoute;

    /**
     * Overwrites any route stored earlier; passing null clears it.
     */
    public static void setStoredMapProviderRoute(Object route) {
        providerRoute = route;
    }

    public static Object getStoredMapProviderRoute() {
        return providerRoute;
    }

    public SparkAbstractMap (Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Returns null once the weakly held context has been collected, so subclasses must check the
     * result before using it.
     */
    protected Context getContext() {
        return this.contextWeakReference != null ? this.contextWeakReference.get() : null;
    }

    //region Abstracted
    public abstract boolean isMapInit();

    public abstract void setCenterTransparentIfLandscape(Context context);

    public abstract void zoomOnRoute(boolean includeStart, boolean animated);

    public abstract void post(Runnable r);

    public abstract void postDelayed(Runnable r, long time);

    public abstract void startLocationUpdate(SparkMapPositionListener mapPositionListener);

    public abstract void stopLocationUpdate();

    public abstract void stopNavigation();

    public abstract void checkMapGesture();

    public abstract void centerMapAroundPosition(Location position);

    public abstract void centerMapAroundPosition(Location position, boolean withAnimation);

    public abstract void showDebugPin(Location loc);

    public abstract void showDebugPinBySegment(SegmentPartitionFeature segmentFeature);

    public abstract void centerMapAroundPosition(Location position, float zoomLevel, float orientationDegree, float tilt, boolean withAnimation);

    public abstract void setMapStartView();

    public abstract void clearAllOverlays();

    public abstract void focusOnRectAndBoundingBox(final BoundingBox boundingBox, final Rect mapRect);

    public abstract CoordinateRegion getCurrentRegion();

    public abstract void changeCenterTransparentMap(final PointF center);

    public abstract PointF getCenterTransparentMap();

    public abstract OnStreetFeatureProperties getFeaturePropertiesForCoordinate(Location location);

    public abstract void clearCurrentRoute();

    public abstract boolean drawCarParkAnnotation(final SparkAnnotation sparkAnnotation);

    public abstract void drawParkingLotsAnnotation(final List<ParkingLot> parkingLots, final ParkingLot selectedLot, boolean isClearPrevious, int maxItemCount);

    @Deprecated
    public abstract void drawParkingLotWithDestinationAnnotation(Location destination, final ParkingLot parkingLot, boolean isRemoveOldMarkers);

    public abstract void removeAllParkingLotAnnotation();

    public abstract void addAnnotation(SparkAnnotation sparkAnnotation);

    public abstract void drawDestinationAnnotation(Location position);

    public abstract void removeAllAnnotations();

    public abstract void setCurrentRoute(Object route);

    public abstract void drawStreetRoute(final SparklyParkingOption sparklyParkingOption, final Rect zoomToRectPadding, boolean useDefaultPadding, boolean isClearPrevious, boolean isShowShortestRoute, int lineWidth);

    public abstract void drawOnStreetPolygons(List<Location> positions, OnStreetFeatureProperties properties, int color);

    public abstract void setMapProviderRoute(Object route);

    public abstract void addRouteToMap(Object route);

    public abstract void clearMap();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void clearPolylineRoutes();

    public abstract NavigationAdvice getFirstAdviceIfHas();

    public abstract void setNavigationMode(Location destination);

    public abstract void centerMapOnNavigation(Location destinatin);

    public abstract void changeMapFollow(MapUpdatingMode mapUpdatingMode);

    public abstract void changeLocationFollow(boolean locationFollow);

    public abstract void setMapTilt(float tilt, boolean animation);

    public abstract void setMapZoom(float zoom, boolean animated);

    public abstract boolean launchNavigation();
    //endregion

    public static SparkAbstractMap init(Activity activity, int mapViewId,
                                        SparkMapInitializationSucceededListener sparkMapInitializationSucceededListener) {
        // Uses DEFAULT_MAP_TYPE and no failure listener; because of the cast, activity must be an
        // AppCompatActivity or a ClassCastException is thrown.
        return init(DEFAULT_MAP_TYPE, (AppCompatActivity)activity, mapViewId, sparkMapInitializationSucceededListener, null);
    }

    public static SparkAbstractMap init(MapType mapType, Activity activity, int mapViewId,
                                        SparkMapInitializationSucceededListener sparkMapInitializationSucceededListener) {
        // The same cast applies even when mapType is TOMTOM, whose constructor is handed the
        // activity without a further cast.
        return init(mapType, (AppCompatActivity)activity, mapViewId, sparkMapInitializationSucceededListener, null);
    }

    public static SparkAbstractMap init(Activity activity, int mapViewId,
                                        SparkMapInitializationSucceededListener sparkMapInitializationSucceededListener,
                                        SparkMapInitializationFailedListener sparkMapInitializationFailedListener) {
        // Default map type with a failure listener; the two-listener overloads are the only ones
        // that pass anything but null for it.
        return init(DEFAULT_MAP_TYPE, (AppCompatActivity)activity, mapViewId, sparkMapInitializationSucceededListener, sparkMapInitializationFailedListener);
    }

    public static SparkAbstractMap init(MapType mapType, Activity activity, int mapViewId,
                                        SparkMapInitializationSucceededListener sparkMapInitializationSucceededListener,
                                        SparkMapInitializationFailedListener sparkMapInitializationFailedListener) {
        // The static mapType is recorded before the vendor map is constructed, so it is set even
        // if that constructor throws. A null mapType makes this switch throw NullPointerException.
        switch (mapType) {
            case TOMTOM:
                SparkAbstractMap.mapType = MapType.TOMTOM;
                return new TomTomMap(activity, mapViewId, sparkMapInitializationSucceededListener, sparkMapInitializationFailedListener);
            case HERE:
                SparkAbstractMap.mapType = MapType.HERE;
                // HERE is cast to AppCompatActivity again because its constructor takes that type.
                return new HereMap((AppCompatActivity) activity, mapViewId, sparkMapInitializationSucceededListener, sparkMapInitializationFailedListener);
        }
        return null;
    }

    /**
     * Returns a fixed limit of 20 lots, whatever the map type.
     */
    public static int getMaxLotsOnMap() {
        return 20;
    }

    /**
     * Gesture callbacks stored for the vendor subclass to invoke. Each starts null, and passing
     * null to its setter clears it again, so a subclass must null-check a callback before calling
     * it.
     */
    protected MapGesturesListener.ActionPanListener actionPanListener;
    protected MapGesturesListener.ActionPinchZoomListener actionPinchZoomListener;
    protected MapGesturesListener.MapRegionChangeStartedListener mapRegionChangeStartedListener;
    protected MapGesturesListener.MapRegionChangeEndedListener mapRegionChangeEndedListener;
    protected MapGesturesListener.DoubleTapListener doubleTapListener;
    protected MapGesturesListener.SingleTapListener singleTapListener;
    protected MapGesturesListener.RotateMapListener rotateMapListener;
    protected MapGesturesListener.LongPressListener longPressListener;
    protected MapGesturesListener.MapActionDownListener mapActionDownListener;
    protected MapGesturesListener.MapActionUpListener mapActionUpListener;
    protected MapGesturesListener.AnnotationSelectedListener annotationSelectedListener;

    public void setActionPanListener (MapGesturesListener.ActionPanListener listener) { this.actionPanListener = listener; }
    public void setActionPinchZoomListener(MapGesturesListener.ActionPinchZoomListener listener) { this.actionPinchZoomListener = listener; }
    public void setMapRegionChangeStartedListener(MapGesturesListener.MapRegionChangeStartedListener listener) { this.mapRegionChangeStartedListener = listener; }
    public void setMapRegionChangeEndedListener(MapGesturesListener.MapRegionChangeEndedListener listener) { this.mapRegionChangeEndedListener = listener; }
    public void setDoubleTapListener(MapGesturesListener.DoubleTapListener listener) { this.doubleTapListener = listener; }
    public void setSingleTapListener(MapGesturesListener.SingleTapListener listener) { this.singleTapListener = listener; }
    public void setRotateMapListener(MapGesturesListener.RotateMapListener listener) { this.rotateMapListener = listener; }
    public void setLongPressListener(MapGesturesListener.LongPressListener listener) { this.longPressListener = listener; }
    public void setMapActionDownListener(MapGesturesListener.MapActionDownListener listener) { this.mapActionDownListener = listener; }
    public void setMapActionUpListener(MapGesturesListener.MapActionUpListener listener) { this.mapActionUpListener = listener; }
    public void setAnnotationSelectedListener(MapGesturesListener.AnnotationSelectedListener listener) { this.annotationSelectedListener = listener; }

    /**
     * Applies each set field in a fixed order, all without animation: transform center, follow
     * mode, tilt, zoom, then map center. Unset fields are skipped, so a configuration with nothing
     * set changes nothing, and a null configuration is ignored entirely.
     */
    public void updateMapConfiguration(MapConfiguration mapConfiguration) {
        if(mapConfiguration == null) {
            return;
        }
        Timber.e("updateMapConfiguration: %s", mapConfiguration);

        if(mapConfiguration.getMapTransformCenter() != null) {
            this.changeCenterTransparentMap(mapConfiguration.getMapTransformCenter());
        }

        // A null mode leaves following as it is; a non-null mode goes to changeMapFollow, which
        // each vendor implements.
        if(mapConfiguration.getMapUpdatingMode() != null) {
            this.changeMapFollow(mapConfiguration.getMapUpdatingMode());
        }

        // Zero counts as set, and only a negative value skips this step. For example, tilt 0 calls
        // setMapTilt(0, false), while the default of -1 leaves the tilt alone.
        if(mapConfiguration.getTilt() >= 0f) {
            this.setMapTilt(mapConfiguration.getTilt(), false);
        }

        if(mapConfiguration.getZoom() >= 0f) {
            this.setMapZoom(mapConfiguration.getZoom(), false);
        }

        // The map center is applied last and without animation, after the tilt and zoom steps
        // above.
        if(mapConfiguration.getMapCenter() != null) {
            this.centerMapAroundPosition(mapConfiguration.getMapCenter(), false);
        }
    }
}
