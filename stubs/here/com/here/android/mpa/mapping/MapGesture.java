// Stand-in for the HERE Android SDK (not served here): the gesture listeners of a map view; AndroidXMapFragment's view feeds them taps, long presses and pans.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners and their deliver-map-objects flags in two parallel lists, which add and remove
 * change together so they stay aligned by index. The package-private tap, doubleTap, longPress and
 * panStart calls pass each event to every listener in the order they were added, and ignore what
 * the listeners return. On a tap, a listener that asked for map objects first gets a copy of any
 * hit objects.
 */
public class MapGesture {
    private final List<OnGestureListener> listeners = new ArrayList<>();
    private final List<Boolean> deliverMapObjects = new ArrayList<>();

    MapGesture() {
    }

    /**
     * Listeners are told in the order they were added; the priority is not used.
     */
    public void addOnGestureListener(OnGestureListener listener, int priority, boolean deliverMapObjects) {
        listeners.add(listener);
        this.deliverMapObjects.add(deliverMapObjects);
    }

    public void removeOnGestureListener(OnGestureListener listener) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
            deliverMapObjects.remove(index);
        }
    }

    void tap(PointF point, List<ViewObject> objects) {
        for (int i = 0; i < listeners.size(); i++) {
            if (!objects.isEmpty() && deliverMapObjects.get(i)) listeners.get(i).onMapObjectsSelected(new ArrayList<>(objects));
            listeners.get(i).onTapEvent(point);
        }
    }

    void doubleTap(PointF point) {
        for (OnGestureListener listener : new ArrayList<>(listeners)) listener.onDoubleTapEvent(point);
    }

    void longPress(PointF point) {
        for (OnGestureListener listener : new ArrayList<>(listeners)) listener.onLongPressEvent(point);
    }

    void panStart() {
        for (OnGestureListener listener : new ArrayList<>(listeners)) listener.onPanStart();
    }

    public interface OnGestureListener {
        void onPanStart();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onDoubleTapEvent(PointF point);

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        boolean onRotateEvent(float rotateAngle);

        boolean onLongPressEvent(PointF point);

        /**
         * Does nothing and consumes nothing; subclasses override what they need.
         */
        class OnGestureListenerAdapter implements OnGestureListener {
            @Override
            public void onPanStart() {
            }

            @Override
            public boolean onMapObjectsSelected(List<ViewObject> objects) {
                return false;
            }

            @Override
            public boolean onTapEvent(PointF point) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(PointF point) {
                return false;
            }

            @Override
            public boolean onPinchZoomEvent(float scaleFactor, PointF point) {
                return false;
            }

            @Override
            public boolean onRotateEvent(float rotateAngle) {
                return false;
            }

            @Override
            public boolean onLongPressEvent(PointF point) {
                return false;
            }
        }
    }
}
