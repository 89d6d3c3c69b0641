// Stand-in for the HERE Android SDK (not served here): an icon at a coordinate; the anchor is the icon pixel that sits on the coordinate.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    private Image icon;
    private String description;
    private GeoCoordinate coordinate;
    private PointF anchorPoint;
    private float transparency = 1f;

    public MapMarker() {
    }

    /**
     * A marker drawn with the given transparency, from 0 (invisible) to 1 (opaque).
     */
    public MapMarker(float transparency) {
        this.transparency = transparency;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    Image getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public void setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    /**
     * The icon pixel on the coordinate: as set, or the icon's bottom centre.
     */
    PointF getAnchorPoint() {
        if (anchorPoint != null) return anchorPoint;
        return icon == null ? new PointF() : new PointF(icon.getWidth() / 2f, icon.getHeight());
    }
}
