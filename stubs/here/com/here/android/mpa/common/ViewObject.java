// Stand-in for the HERE Android SDK (not served here): anything shown in the map view that a gesture can select.
package com.here.android.mpa.common;

public abstract class ViewObject {
}
