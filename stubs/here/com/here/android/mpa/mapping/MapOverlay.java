// Stand-in for the HERE Android SDK (not served here): an Android view pinned to a coordinate.
package com.here.android.mpa.mapping;

import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;

public class MapOverlay {
    private final View view;
    private final GeoCoordinate coordinate;

    public MapOverlay(View view, GeoCoordinate coordinate) {
        this.view = view;
        this.coordinate = coordinate;
    }
}
