// Stand-in for the HERE Android SDK (not served here): the current-position marker's settings.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.Image;

/**
 * Only records the marker, z-index, visibility and accuracy settings it is given, and offers no
 * getters.
 */
public class PositionIndicator {
    private Image marker;
    private int zIndex;
    private boolean visible;
    private boolean accuracyIndicatorVisible;
    private int accuracyIndicatorColor;

    PositionIndicator() {
    }

    public void setMarker(Image marker) {
        this.marker = marker;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAccuracyIndicatorVisible(boolean accuracyIndicatorVisible) {
        this.accuracyIndicatorVisible = accuracyIndicatorVisible;
    }

    public void setAccuracyIndicatorColor(int accuracyIndicatorColor) {
        this.accuracyIndicatorColor = accuracyIndicatorColor;
    }
}
