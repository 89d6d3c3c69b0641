/*
 * Implements the SparkAbstractMap contract with every callback left empty, so each void override
 * does nothing when called. Queries return fixed answers: isMapInit, drawCarParkAnnotation and
 * launchNavigation give false, and getCenterTransparentMap, getCurrentRegion, getFirstAdviceIfHas
 * and getFeaturePropertiesForCoordinate give null. There is no state and no shared data, and calls
 * may come in any order because none has an effect. Callers that use this map must handle a null
 * or false result from these methods.
 */
package spark.app.map.vendors.tomtom;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;

import com.spark.network.models.geometry.OnStreetFeatureProperties;
import com.spark.network.models.geometry.SegmentPartitionFeature;
import com.spark.network.models.lot.ParkingLot;

import java.util.List;

import spark.app.map.listeners.SparkMapInitializationFailedListener;
import spark.app.map.listeners.SparkMapInitializationSucceededListener;
import spark.app.map.listeners.SparkMapPositionListener;
import spark.app.map.spark.MapUpdatingMode;
import spark.app.map.spark.SparkAbstractMap;
import spark.app.pojos.local.BoundingBox;
import spark.app.pojos.local.CoordinateRegion;
import spark.app.pojos.local.NavigationAdvice;
import spark.app.pojos.local.annotations.SparkAnnotation;
import spark.app.pojos.local.routing.SparklyParkingOption;

public class TomTomMap extends SparkAbstractMap {

    /**
     * Only the activity is passed to the superclass. The mapId and both initialization listeners
     * are neither stored nor called, so neither the success nor the failure listener ever fires
     * from here.
     */
    public TomTomMap(Activity activity, int mapId, SparkMapInitializationSucceededListener mapInitializationResultListener, SparkMapInitializationFailedListener mapInitializationFailedListener) {
        super(activity);

    }

    /**
     * The runnable is neither run nor queued, so any work posted through this map never executes.
     */
    @Override
    public void post(Runnable runnable) {

    }

    /**
     * The delay is ignored and the runnable never runs, the same as with post.
     */
    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {

    }

    @Override
    public void startLocationUpdate(SparkMapPositionListener sparkMapPositionListener) {

    }

    @Override
    public void stopLocationUpdate() {

    }

    @Override
    public void stopNavigation() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Always reports that the map is not initialized, so a caller waiting on this check never sees
     * it turn true.
     */
    @Override
    public boolean isMapInit() {
        return false;
    }

    @Override
    public void addAnnotation(SparkAnnotation parkingLotAnnotation) {

    }

    @Override
    public void drawDestinationAnnotation(Location loc) {

    }

    @Override
    public void centerMapOnNavigation(Location mCurrentLocation) {

    }

    @Override
    public void clearAllOverlays() {

    }

    /**
     * Returns false without drawing, so callers read every car park annotation as not drawn.
     */
    @Override
    public boolean drawCarParkAnnotation(SparkAnnotation sparkAnnotation) {
        return false;
    }

    @Override
    public void removeAllParkingLotAnnotation() {

    }

    @Override
    public void removeAllAnnotations() {

    }

    @Override
    public void drawParkingLotsAnnotation(List<ParkingLot> parkingLots, ParkingLot selectedParkingLot, boolean changeLotImage, int highLightPosition) {

    }

    @Override
    public void drawParkingLotWithDestinationAnnotation(Location loc, ParkingLot parkingLot, boolean fromPush) {

    }

    @Override
    public void addRouteToMap(Object route) {

    }

    @Override
    public void setMapProviderRoute(Object route) {

    }

    @Override
    public void zoomOnRoute(boolean zoomSaved, boolean centerTransparentMap) {

    }

    /**
     * Returns null, so callers must check for null before reading x or y from the point.
     */
    @Override
    public PointF getCenterTransparentMap() {
        return null;
    }

    @Override
    public void setCurrentRoute(Object route) {

    }

    @Override
    public void checkMapGesture() {

    }

    /**
     * Returns false, so any attempt to start navigation through this map reports failure.
     */
    @Override
    public boolean launchNavigation() {
        return false;
    }

    /**
     * Returns null rather than an empty region, so callers must handle a missing region.
     */
    @Override
    public CoordinateRegion getCurrentRegion() {
        return null;
    }

    @Override
    public void setMapStartView() {

    }

    @Override
    public void centerMapAroundPosition(Location location, float zoom, float bearingHeading, float centerAnchor, boolean animate) {
        // no implt
    }

    @Override
    public void focusOnRectAndBoundingBox(BoundingBox boundingBox, Rect contentRect) {

    }

    @Override
    public void changeCenterTransparentMap(PointF centerOfTransparentMap) {

    }

    @Override
    public void setMapZoom(float zoom, boolean animate) {

    }

    @Override
    public void setMapTilt(float zoom, boolean animate) {

    }

    @Override
    public void changeMapFollow(MapUpdatingMode mapUpdatingMode) {

    }

    @Override
    public void changeLocationFollow(boolean followLocation) {

    }

    @Override
    public void clearCurrentRoute() {

    }

    @Override
    public void clearPolylineRoutes() {

    }

    @Override
    public void drawStreetRoute(SparklyParkingOption parkingOption, Rect rect, boolean offlineProbability, boolean zoomOnRoute, boolean retry, int attemp) {

    }

    @Override
    public void setCenterTransparentIfLandscape(Context context) {

    }

    @Override
    public void showDebugPin(Location location) {

    }

    @Override
    public void setNavigationMode(Location firstLocation) {

    }

    @Override
    public void centerMapAroundPosition(Location location, boolean fromButton) {

    }

    @Override
    public void drawOnStreetPolygons(List<Location> list, OnStreetFeatureProperties properties, int featureSize) {

    }

    /**
     * Returns null, so callers see no navigation advice at all.
     */
    @Override
    public NavigationAdvice getFirstAdviceIfHas() {
        return null;
    }

    @Override
    public void showDebugPinBySegment(SegmentPartitionFeature segmentPartitionFeature) {

    }

    /**
     * Returns null for every coordinate, so no on-street feature is ever found.
     */
    @Override
    public OnStreetFeatureProperties getFeaturePropertiesForCoordinate(Location datum) {
        return null;
    }

    @Override
    public void centerMapAroundPosition(Location location) {

    }

    @Override
    public void clearMap() {

    }
}
