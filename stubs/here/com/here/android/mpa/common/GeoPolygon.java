// Stand-in for the HERE Android SDK (not served here): a closed ring of coordinates with a point-in-polygon test.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolygon {
    private final List<GeoCoordinate> points;

    public GeoPolygon(List<GeoCoordinate> points) {
        this.points = new ArrayList<>(points);
    }

    public int getNumberOfPoints() {
        return points.size();
    }

    /**
     * Even-odd ray casting on latitude/longitude; the ring closes from the last point back to the
     * first.
     */
    public boolean contains(GeoCoordinate coordinate) {
        boolean inside = false;
        double x = coordinate.getLongitude();
        double y = coordinate.getLatitude();
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).getLongitude(), yi = points.get(i).getLatitude();
            double xj = points.get(j).getLongitude(), yj = points.get(j).getLatitude();
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
