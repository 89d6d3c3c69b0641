/*
 * Collects Timeline items into a Postback that carries device and app parameters, tags each item
 * with the last known location as car_lat and car_lon, and uploads the batch through SparkStore.
 * initPostback must run first, because append, send and clear all do nothing while postback is
 * null. Both append and send work asynchronously through the location callback.
 */
package spark.app.misc;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.spark.network.models.postback.Postback;
import com.spark.network.models.postback.Timeline;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.SparkStore;

import spark.app.misc.location.LocationServicesManager;

import timber.log.Timber;

public class PostbackManager {

    private static final String PLATFORM = "device_platform";
    private static final String DEVICE_NAME = "device_name";
    private static final String VERSION_DEVICE = "device_version";
    private static final String VERSION_APP = "app_version";
    private Postback postback;
    private LocationServicesManager locationServicesManager;
    private SparkStore sparkStore;

    public PostbackManager(Context context) {
        locationServicesManager = new LocationServicesManager(context);
        sparkStore = StoresModule.provideSparkStore();
    }

    public void append(Timeline item) {
        if (postback == null || item == null) {
            return;
        }
        // When the location lookup fails, the item is still added, just without coordinates.
        locationServicesManager.getLastKnownLocation((requestCode, location) -> {
            item.addParameter("car_lat", String.valueOf(location.getLatitude()));
            item.addParameter("car_lon", String.valueOf(location.getLongitude()));
            postback.addTimeline(item);
        }, e -> postback.addTimeline(item));

    }

    public void send(Timeline item) {
        if (postback == null)
            return;
        Timber.e("send: %s", postback);
        // This adds the item and flushes the whole batch, whether or not a location comes back.
        locationServicesManager.getLastKnownLocation((requestCode, location) -> {
            send(item, location);
        }, e -> send(item, null));
    }

    private void send(Timeline item, Location location) {
        if (item != null) {
            if (location != null) {
                item.addParameter("car_lat", String.valueOf(location.getLatitude()));
                item.addParameter("car_lon", String.valueOf(location.getLongitude()));
            }
            postback.addTimeline(item);
        }
        // Uploads only when something is queued, then clears the timeline so the same items are
        // not sent again.
        if (postback.getTimelineSize() > 0) {
            sparkStore.sendPostback(postback);
            postback.clearTimeline();
        }
    }

    public void clear() {
        if (postback != null)
            postback.clearTimeline();
    }

    public void initPostback(String url) {
        if (TextUtils.isEmpty(url)) {
            Timber.e("initPostback: EMPTY url");
            return;
        }
        // Device parameters are set once, when the postback is created. Later calls only replace
        // the base URL.
        if (postback == null) {
            postback = new Postback();
            postback.addParameter(DEVICE_NAME, Build.MODEL);
            postback.addParameter(VERSION_DEVICE, Build.VERSION.RELEASE);
            postback.addParameter(PLATFORM, "Android");
            // The app version is fixed at 264 and does not come from the package.
            postback.addParameter(VERSION_APP, String.valueOf(264));
        }
        String baseUrl = url.substring(0, url.lastIndexOf("."));
        baseUrl = "http:" + baseUrl;

        postback.setBaseUrl(baseUrl);
    }
}
