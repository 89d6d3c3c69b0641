// Stand-in for the HERE Android SDK (not served here): the map's androidx Fragment; its view is plain (draws nothing), tells the Map its size and turns touches into map gestures.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;

/**
 * Reports the view's layout size to the Map and turns touches into MapGesture calls. Unlike the
 * HERE SDK fragment, its view draws no map and has no pinch or rotate gestures, and a drag only
 * reports a pan start without moving the camera.
 */
public class AndroidXMapFragment extends Fragment {
    private final Map map = new Map();
    private final MapGesture mapGesture = new MapGesture();
    private final PositionIndicator positionIndicator = new PositionIndicator();
    private boolean initialized;

    /**
     * Initialises the engine; the map is there once the listener hears Error.NONE.
     */
    public void init(ApplicationContext applicationContext, OnEngineInitListener listener) {
        MapEngine.getInstance().init(applicationContext, error -> {
            initialized = error == OnEngineInitListener.Error.NONE;
            listener.onEngineInitializationCompleted(error);
        });
    }

    /**
     * Null until init has completed.
     */
    public Map getMap() {
        return initialized ? map : null;
    }

    public PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }

    public MapGesture getMapGesture() {
        return mapGesture;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                map.setSize(right - left, bottom - top));
        GestureDetector detector = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            private boolean panning;

            @Override
            public boolean onDown(MotionEvent e) {
                panning = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PointF point = new PointF(e.getX(), e.getY());
                mapGesture.tap(point, map.getSelectedObjects(point));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mapGesture.doubleTap(new PointF(e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mapGesture.longPress(new PointF(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!panning) {
                    panning = true;
                    mapGesture.panStart();
                }
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        return view;
    }
}
