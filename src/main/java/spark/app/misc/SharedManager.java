/*
 * A process-wide singleton over two SharedPreferences files. One holds general string and boolean
 * settings, and the other holds recent places stored as Gson JSON. init must run before
 * getInstance, which otherwise returns null. Recent addresses form a move-to-front list capped at
 * MAX_ADDRESSES.
 */
package spark.app.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.spark.network.models.Place;
import com.spark.network.modules.NetModule;

import java.util.ArrayList;
import java.util.Random;

import timber.log.Timber;

public class SharedManager {

    public class Keys {

        public static final String USER_ID = "spark_user_id";
        public static final String ADDRESSES = "spark_addresses";
        public static final String GET_STARTED = "get_started";
        public static final String DID_FIRST_SEARCH = "did_first_search";
        public static final String APP_VERSION = "spark_version_code";

        /**
         * The upper limit on stored recent addresses.
         */
        public static final int MAX_ADDRESSES = 35;

        public static final int ANIM_FAST = 200;
        public static final int ANIM_SLOW = 300;

    }


    private static final String SHARED_NAME = "com.spark.app.shared";
    private static final String SHARED_NAME_RECENT = "com.spark.app.recent";
    private final Gson gson;


    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private SharedPreferences recentPreferences;
    private SharedPreferences.Editor recentEditor;
    private static SharedManager instance;

    /**
     * Each editor is created once and reused for every write to its file.
     */
    private SharedManager(Context context) {

        gson = NetModule.getGsonInstance();

        settings = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        recentPreferences = context.getSharedPreferences(SHARED_NAME_RECENT, Context.MODE_PRIVATE);
        recentEditor = recentPreferences.edit();

    }

    public static SharedManager getInstance() {
        return instance;
    }

    /**
     * The first context wins, and any later call is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SharedManager(context);
        }
    }

    /**
     * Synchronized so that two threads cannot each create and save a different id on first use.
     */
    public synchronized String getUserId() {
        String userId = getString(Keys.USER_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = String.valueOf(Math.abs(new Random(System.currentTimeMillis()).nextLong()));
            add(Keys.USER_ID, userId);
        }
        Timber.d("UserId: %s", userId);
        return userId;
    }

    public void addAddress(Place address) {

        ArrayList<Place> recentAddresses = getAddresses();
        if (recentAddresses == null) {
            recentAddresses = new ArrayList<Place>();
        }

        // An address that is already present (by equals) is moved to the front. Otherwise, when
        // the list is full, the last entry is dropped. For example, 35 entries plus a new place
        // drops index 34 and leaves 35.
        if (recentAddresses.contains(address)) {
            int index = recentAddresses.indexOf(address);
            recentAddresses.remove(index);
        } else if (recentAddresses.size() >= Keys.MAX_ADDRESSES) {
            recentAddresses.remove(Keys.MAX_ADDRESSES - 1);
        }

        recentAddresses.add(0, address);

        saveAddresses(recentAddresses);

    }

    public void saveAddresses(ArrayList<Place> addresses) {
        String json = gson.toJson(addresses);
        // apply writes asynchronously, unlike add and remove, which use commit and block until the
        // write is done.
        recentEditor.putString(Keys.ADDRESSES, json).apply();
    }

    public ArrayList<Place> getAddresses() {

        String json = recentPreferences.getString(Keys.ADDRESSES, null);

        // Returns null, not an empty list, when nothing is stored. addAddress handles that case.
        if (TextUtils.isEmpty(json))
            return null;

        java.lang.reflect.Type listType = new TypeToken<ArrayList<Place>>() {
        }.getType();
        ArrayList<Place> destination = gson.fromJson(json, listType);
        // When the first entry has no address, the whole list is discarded and an empty list is
        // returned.
        if (destination != null && destination.size() > 0) {
            if (destination.get(0).getAddress() == null) {
                destination.clear();
            }
        }

        return destination;
    }

    public void add(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void add(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    /**
     * Returns null for a missing key.
     */
    public String getString(String key) {
        return settings.getString(key, null);
    }

    /**
     * Returns false for a missing key.
     */
    public boolean getBoolean(String key) {
        return settings.getBoolean(key, false);
    }

    public void remove(String key) {
        editor.remove(key).commit();
        Timber.d("%s removed!", key);
    }
}
