// Stand-in for the HERE Android SDK (not served here): the camera state handed to transform listeners (the app reads nothing from it).
package com.here.android.mpa.mapping;

public class MapState {
    MapState() {
    }
}
