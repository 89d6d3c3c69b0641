/*
 * Forwards HERE map transform start and end events to optional region-change listeners, each
 * getting a CoordinateRegion built from the map's current center and zoom. After each transform
 * end, it also takes the oldest action from a list supplied by the caller and runs it through
 * map.executeSynchronized.
 */
package spark.app.map.vendors.here;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapState;

import java.util.List;

import spark.app.map.listeners.MapGesturesListener;
import spark.app.pojos.local.CoordinateRegion;

import timber.log.Timber;

public class TransformationListener implements Map.OnTransformListener {
    private static final String LOG_TAG = "TransformationListener";

    private Map map;
    private MapGesturesListener.MapRegionChangeStartedListener mapRegionChangeStartedListener;
    private MapGesturesListener.MapRegionChangeEndedListener mapRegionChangeEndedListener;

    /**
     * The caller's list is stored as given and emptied here by remove(0), so actions it queues run
     * in FIFO order.
     */
    private List<Runnable> syncMapAction;


    public TransformationListener(Map map,
                                  MapGesturesListener.MapRegionChangeStartedListener mapRegionChangeStartedListener,
                                  MapGesturesListener.MapRegionChangeEndedListener mapRegionChangeEndedListener,
                                  List<Runnable> syncMapAction) {
        this.map = map;
        this.mapRegionChangeStartedListener = mapRegionChangeStartedListener;
        this.mapRegionChangeEndedListener = mapRegionChangeEndedListener;
        this.syncMapAction = syncMapAction;
    }

    /**
     * Either listener can be replaced or set to null at any time; a null listener is simply
     * skipped when events arrive.
     */
    public void setMapRegionChangeStartedListener(MapGesturesListener.MapRegionChangeStartedListener mapRegionChangeStartedListener) {
        this.mapRegionChangeStartedListener = mapRegionChangeStartedListener;
    }

    public void setMapRegionChangeEndedListener(MapGesturesListener.MapRegionChangeEndedListener mapRegionChangeEndedListener) {
        this.mapRegionChangeEndedListener = mapRegionChangeEndedListener;
    }

    @Override
    public void onMapTransformStart() {
        Timber.d("onMapTransformStart");
        if (mapRegionChangeStartedListener != null && map != null) {
            mapRegionChangeStartedListener.onMapRegionChangeStarted(new CoordinateRegion(map.getCenter(), (float) map.getZoomLevel()));
        }
    }

    @Override
    public void onMapTransformEnd(MapState mapState) {
        Timber.d("onMapTransformEnd");
        if (mapRegionChangeEndedListener != null && map != null) {
            mapRegionChangeEndedListener.onMapRegionChangeEnded(new CoordinateRegion(map.getCenter(), (float) map.getZoomLevel()));
        }
        // Only one queued action runs per transform end; any others wait for later transforms. A
        // null map or an empty list leaves the queue untouched.
        if (syncMapAction != null && !syncMapAction.isEmpty() && map != null)//sync map action
        {
            Timber.e("onMapTransformEnd: syncMapAction: " + syncMapAction.size());
            map.executeSynchronized(syncMapAction.remove(0));
        }
    }
}
