/*
 * Holds an optional set of camera and follow-mode changes that
 * SparkAbstractMap.updateMapConfiguration applies to a map. Setters return the same instance, so
 * calls can be chained. Any field left unset is skipped when the configuration is applied: null
 * for the object fields, and a negative value for tilt and zoom.
 */
package spark.app.map.spark;

import android.graphics.PointF;
import android.location.Location;

public class MapConfiguration {

    /**
     * Null leaves the map's current follow mode unchanged when the configuration is applied.
     */
    private MapUpdatingMode mapUpdatingMode;

    private Location mapCenter;
    private PointF mapTransformCenter;
    // A negative value means the value is not set
    private float tilt = -1;
    private float zoom = -1;

    public MapUpdatingMode getMapUpdatingMode() {
        return mapUpdatingMode;
    }

    public MapConfiguration setMapUpdatingMode(MapUpdatingMode mapUpdatingMode) {
        this.mapUpdatingMode = mapUpdatingMode;
        return this;
    }

    public Location getMapCenter() {
        return mapCenter;
    }

    public MapConfiguration setMapCenter(Location mapCenter) {
        this.mapCenter = mapCenter;
        return this;
    }

    public PointF getMapTransformCenter() {
        return mapTransformCenter;
    }

    public MapConfiguration setMapTransformCenter(PointF mapTransformCenter) {
        this.mapTransformCenter = mapTransformCenter;
        return this;
    }

    public float getTilt() {
        return tilt;
    }

    /**
     * Any value from 0 upward counts as set, so 0 is applied rather than ignored; set a negative
     * value to unset it again.
     */
    public MapConfiguration setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public float getZoom() {
        return zoom;
    }

    public MapConfiguration setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    /**
     * This is the text written to the log by updateMapConfiguration.
     */
    @Override
    public String toString() {
        return "MapConfiguration{" +
                "mapUpdatingMode=" + mapUpdatingMode +
                ", tilt=" + tilt +
                ", zoom=" + zoom +
                ", transformCenter=" + mapTransformCenter +
                ", mapCenter=" + mapCenter +
                '}';
    }
}
