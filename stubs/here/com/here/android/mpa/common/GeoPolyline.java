// Stand-in for the HERE Android SDK (not served here): an open line of coordinates.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolyline {
    private final List<GeoCoordinate> points = new ArrayList<>();

    public void add(GeoCoordinate point) {
        points.add(point);
    }

    public int getNumberOfPoints() {
        return points.size();
    }
}
