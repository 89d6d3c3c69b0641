// Stand-in for the HERE Android SDK (not served here): anything added to a Map's object list.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {
    private int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
