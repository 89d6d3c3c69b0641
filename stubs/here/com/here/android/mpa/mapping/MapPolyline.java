// Stand-in for the HERE Android SDK (not served here): a drawn line; it keeps its geometry and style.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolyline;

public class MapPolyline extends MapObject {
    private final GeoPolyline polyline;
    private int lineColor;
    private int lineWidth;

    public MapPolyline(GeoPolyline polyline) {
        this.polyline = polyline;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }
}
