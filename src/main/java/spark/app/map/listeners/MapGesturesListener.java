/*
 * Groups single-method callback interfaces for map gestures, region changes and annotation
 * selection, so a class can implement only the events it needs. Touch callbacks receive the screen
 * point as a PointF, region callbacks receive a CoordinateRegion, and selection receives the
 * chosen SparkAnnotation.
 */
package spark.app.map.listeners;

import android.graphics.PointF;

import spark.app.pojos.local.CoordinateRegion;
import spark.app.pojos.local.annotations.SparkAnnotation;

/**
 * Suppresses unused-member warnings for the whole set of nested callback interfaces.
 */
@SuppressWarnings("unused")
public interface MapGesturesListener {

    interface ActionPanListener {
        void onActionPan();
    }

    interface ActionPinchZoomListener {
        void onActionPinchZoom();
    }

    interface MapRegionChangeStartedListener {
        void onMapRegionChangeStarted(CoordinateRegion region);
    }

    interface MapRegionChangeEndedListener {
        void onMapRegionChangeEnded(CoordinateRegion region);
    }

    interface DoubleTapListener {
        void onDoubleTap(PointF touchPoint);
    }

    interface SingleTapListener {
        void onSingleTap(PointF touchPoint);
    }

    interface RotateMapListener {
        void onRotateMap();
    }

    interface LongPressListener {
        void onLongPress(PointF touchPoint);
    }

    interface MapActionDownListener {
        void onMapActionDown(PointF touchPoint);
    }

    interface MapActionUpListener {
        void onMapActionUp(PointF touchPoint);
    }

    interface AnnotationSelectedListener {
        void onAnnotationSelected(SparkAnnotation annotation);
    }
}
