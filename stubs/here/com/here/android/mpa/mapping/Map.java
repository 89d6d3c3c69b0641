// Stand-in for the HERE Android SDK (not served here): the map's camera and contents; it draws nothing, projects by Web Mercator from centre and zoom (tilt and orientation kept, not applied).
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.common.ViewRect;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Map {
    /**
     * The world's width in pixels at zoom 0. 1024 gives the meters per pixel the app tabulates in
     * HereMapZoomLevels (about 1 m at zoom 15 at latitude 32).
     */
    private static final double TILE_SIZE = 1024;
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;
    private static final double MAX_LATITUDE = 85.05112878;
    /** Hit radius around a marker's coordinate when its icon has no size. */
    private static final float TAP_RADIUS = 24f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnTransformListener> transformListeners = new ArrayList<>();
    private final List<MapObject> mapObjects = new ArrayList<>();
    private final List<MapOverlay> mapOverlays = new ArrayList<>();

    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = MIN_ZOOM;
    private float tilt;
    private float orientation;
    private PointF transformCenter;
    private int width;
    private int height;
    private String mapScheme;
    private boolean trafficInfoVisible;
    private boolean cartoMarkersVisible = true;
    private boolean extrudedBuildingsVisible = true;
    private Locale displayLanguage;
    private Locale secondaryDisplayLanguage;

    Map() {
    }

    public enum Animation {
        NONE, BOW, LINEAR
    }

    public interface OnTransformListener {
        void onMapTransformStart();

        void onMapTransformEnd(MapState mapState);
    }

    public static class PixelResult {
        private final PointF result;

        PixelResult(PointF result) {
            this.result = result;
        }

        public PointF getResult() {
            return result;
        }
    }

    /* Camera */

    public GeoCoordinate getCenter() {
        return center;
    }

    public void setCenter(GeoCoordinate center, Animation animation) {
        setCenter(center, animation, zoomLevel, orientation, tilt);
    }

    /**
     * A negative orientation keeps the current one.
     */
    public void setCenter(GeoCoordinate center, Animation animation, double zoomLevel, float orientation, float tilt) {
        this.center = center;
        this.zoomLevel = clampZoom(zoomLevel);
        if (orientation >= 0) this.orientation = orientation % 360;
        this.tilt = tilt;
        transformed();
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        setZoomLevel(zoomLevel, Animation.NONE);
    }

    public void setZoomLevel(double zoomLevel, Animation animation) {
        this.zoomLevel = clampZoom(zoomLevel);
        transformed();
    }

    public void setTilt(float tilt, Animation animation) {
        this.tilt = tilt;
        transformed();
    }

    public float getOrientation() {
        return orientation;
    }

    /**
     * The screen point the centre coordinate is drawn at: as set, else the middle of the view, or
     * (0.5, 0.5) while the view has no size yet.
     */
    public PointF getTransformCenter() {
        if (transformCenter != null) return new PointF(transformCenter.x, transformCenter.y);
        if (width == 0 || height == 0) return new PointF(0.5f, 0.5f);
        return new PointF(width / 2f, height / 2f);
    }

    public void setTransformCenter(PointF transformCenter) {
        this.transformCenter = new PointF(transformCenter.x, transformCenter.y);
        transformed();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void zoomTo(GeoBoundingBox boundingBox, Animation animation, float orientation) {
        zoomTo(boundingBox, new ViewRect(0, 0, width, height), animation, orientation);
    }

    /**
     * Picks the largest zoom at which the box fits the view rectangle and centres the box in it.
     * A negative orientation keeps the current one.
     */
    public void zoomTo(GeoBoundingBox boundingBox, ViewRect viewRect, Animation animation, float orientation) {
        double left = worldX(boundingBox.getTopLeft().getLongitude(), 0);
        double right = worldX(boundingBox.getBottomRight().getLongitude(), 0);
        double top = worldY(boundingBox.getTopLeft().getLatitude(), 0);
        double bottom = worldY(boundingBox.getBottomRight().getLatitude(), 0);
        double spanX = Math.abs(right - left);
        double spanY = Math.abs(bottom - top);
        double zoom = MAX_ZOOM;
        if (viewRect.getWidth() > 0 && viewRect.getHeight() > 0 && (spanX > 0 || spanY > 0)) {
            double scale = Math.min(spanX > 0 ? viewRect.getWidth() / spanX : Double.MAX_VALUE,
                    spanY > 0 ? viewRect.getHeight() / spanY : Double.MAX_VALUE);
            zoom = Math.log(scale) / Math.log(2);
        }
        zoomLevel = clampZoom(zoom);
        if (orientation >= 0) this.orientation = orientation % 360;
        // The box centre goes to the middle of the rectangle: shift the map centre by the offset
        // between the rectangle's middle and the transform centre.
        PointF tc = getTransformCenter();
        double boxX = (left + right) / 2 * Math.pow(2, zoomLevel);
        double boxY = (top + bottom) / 2 * Math.pow(2, zoomLevel);
        double centerX = boxX - (viewRect.getX() + viewRect.getWidth() / 2.0 - tc.x);
        double centerY = boxY - (viewRect.getY() + viewRect.getHeight() / 2.0 - tc.y);
        center = geoFromWorld(centerX, centerY, zoomLevel);
        transformed();
    }

    public PixelResult projectToPixel(GeoCoordinate coordinate) {
        PointF tc = getTransformCenter();
        double x = tc.x + worldX(coordinate.getLongitude(), zoomLevel) - worldX(center.getLongitude(), zoomLevel);
        double y = tc.y + worldY(coordinate.getLatitude(), zoomLevel) - worldY(center.getLatitude(), zoomLevel);
        return new PixelResult(new PointF((float) x, (float) y));
    }

    public GeoCoordinate pixelToGeo(PointF point) {
        PointF tc = getTransformCenter();
        double x = worldX(center.getLongitude(), zoomLevel) + point.x - tc.x;
        double y = worldY(center.getLatitude(), zoomLevel) + point.y - tc.y;
        return geoFromWorld(x, y, zoomLevel);
    }

    public void addTransformListener(OnTransformListener listener) {
        transformListeners.add(listener);
    }

    /* Contents */

    public boolean addMapObject(MapObject mapObject) {
        if (mapObject == null || mapObjects.contains(mapObject)) return false;
        return mapObjects.add(mapObject);
    }

    public boolean removeMapObject(MapObject mapObject) {
        return mapObjects.remove(mapObject);
    }

    public void addMapOverlay(MapOverlay mapOverlay) {
        if (mapOverlay != null && !mapOverlays.contains(mapOverlay)) mapOverlays.add(mapOverlay);
    }

    public boolean removeMapOverlay(MapOverlay mapOverlay) {
        return mapOverlays.remove(mapOverlay);
    }

    /**
     * Nothing renders concurrently here, so the action runs at once.
     */
    public void executeSynchronized(Runnable action) {
        action.run();
    }

    /**
     * Markers whose icon, placed by its anchor, covers the point; topmost (last added) first.
     */
    List<ViewObject> getSelectedObjects(PointF point) {
        List<ViewObject> selected = new ArrayList<>();
        for (int i = mapObjects.size() - 1; i >= 0; i--) {
            if (!(mapObjects.get(i) instanceof MapMarker)) continue;
            MapMarker marker = (MapMarker) mapObjects.get(i);
            if (marker.getCoordinate() == null) continue;
            PointF p = projectToPixel(marker.getCoordinate()).getResult();
            PointF anchor = marker.getAnchorPoint();
            float w = marker.getIcon() == null ? 0 : marker.getIcon().getWidth();
            float h = marker.getIcon() == null ? 0 : marker.getIcon().getHeight();
            boolean hit = w > 0 && h > 0
                    ? point.x >= p.x - anchor.x && point.x <= p.x - anchor.x + w && point.y >= p.y - anchor.y && point.y <= p.y - anchor.y + h
                    : Math.hypot(point.x - p.x, point.y - p.y) <= TAP_RADIUS;
            if (hit) selected.add(marker);
        }
        return selected;
    }

    /* Settings kept as set */

    public void setMapScheme(String mapScheme) {
        this.mapScheme = mapScheme;
    }

    public void setTrafficInfoVisible(boolean visible) {
        this.trafficInfoVisible = visible;
    }

    public void setCartoMarkersVisible(boolean visible) {
        this.cartoMarkersVisible = visible;
    }

    public void setExtrudedBuildingsVisible(boolean visible) {
        this.extrudedBuildingsVisible = visible;
    }

    public void setMapDisplayLanguage(Locale locale) {
        this.displayLanguage = locale;
    }

    public void setMapSecondaryDisplayLanguage(Locale locale) {
        this.secondaryDisplayLanguage = locale;
    }

    /* Helpers */

    /**
     * Every camera change is reported to the transform listeners on the main looper, start then
     * end, as a renderer reports once the change is drawn.
     */
    private void transformed() {
        mainHandler.post(() -> {
            for (OnTransformListener listener : new ArrayList<>(transformListeners)) listener.onMapTransformStart();
            MapState state = new MapState();
            for (OnTransformListener listener : new ArrayList<>(transformListeners)) listener.onMapTransformEnd(state);
        });
    }

    private static double clampZoom(double zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    private static double worldY(double latitude, double zoom) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(zoom);
    }

    private static GeoCoordinate geoFromWorld(double x, double y, double zoom) {
        double size = worldSize(zoom);
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new GeoCoordinate(latitude, longitude);
    }
}
