// Stand-in for the HERE Android SDK (not served here): a drawn polygon; it keeps its geometry and style.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolygon;

public class MapPolygon extends MapObject {
    private GeoPolygon polygon;
    private int lineColor;
    private int lineWidth;
    private int fillColor;

    public MapPolygon() {
    }

    public MapPolygon(GeoPolygon polygon) {
        this.polygon = polygon;
    }

    public void setGeoPolygon(GeoPolygon polygon) {
        this.polygon = polygon;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
