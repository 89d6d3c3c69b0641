package spark.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.InactiveOpngoAccount;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.NetModule;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import antistatic.spinnerwheel.AbstractWheel;
import butterknife.internal.DebouncingOnClickListener;
import spark.app.background.database.DatabaseModule;
import spark.app.misc.SharedManager;
import stubserver.StubServer;

/**
 * The host's part of running the app under Robolectric: the stand-in server on 127.0.0.1 with the
 * app's host setting pointed at it, the device's location and permissions, the launcher intent, and
 * the app's own flow run on (Handler delays pass, each activity the app starts is started in turn).
 */
public final class AppHost {
    /** A point inside the stand-in server's city. */
    public static final double LAT = 44.7300, LON = 4.5900;

    public Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * The device's part of the app's start that Robolectric leaves out: the content providers the
     * manifest declares (Firebase's start among them) are created, as a device creates them.
     */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    public static void startServer() throws IOException {
        StubServer.start(0);
        System.setProperty(NetModule.HOST_PROPERTY, StubServer.baseUrl());
        NetModule.updateHost("");
    }

    /** The device: location on at the given point, and the app's permissions granted or not. */
    public static void device(double lat, double lon, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * A returning user: GET STARTED passed, and an OPnGO account (signed up on the server through
     * the app's store) stored as the app stores it. Returns the stored user.
     */
    public static OpngoUser returningUser(String email, String password) {
        SharedManager.getInstance().add("get_started", true);
        OpngoAccountStore store = StoresModule.provideOpngoAccountStore();
        OpngoUser[] stored = new OpngoUser[1];
        store.createAccount(new Answer<InactiveOpngoAccount>() {
            @Override
            public void onSuccess(InactiveOpngoAccount account) {
                store.activateAccount(new Answer<ObjectResponse<OpngoUser>>() {
                    @Override
                    public void onSuccess(ObjectResponse<OpngoUser> data) {
                        OpngoUser user = data.getData();
                        user.setPassword(password);
                        DatabaseModule.getOpngoUserRepository(RuntimeEnvironment.getApplication()).setOpngoUser(user, () -> stored[0] = user);
                    }
                }, email, account.getAuthToken(), "Alex", "Martin", "+33600000000", password);
            }
        }, email);
        for (int i = 0; i < 200 && stored[0] == null; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return stored[0];
    }

    private abstract static class Answer<T> implements SparkCallback<T> {
        @Override
        public void onError(SparkError error) {
            throw new IllegalStateException(error.toString());
        }

        @Override
        public void onFailure(String message) {
            throw new IllegalStateException(message);
        }
    }

    /** Starts the manifest's launcher activity, or the activity that takes the deep link. */
    public Activity launch(String uri) {
        enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = uri == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        if (intent.getComponent() == null) {
            intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        }
        return start(intent);
    }

    /** ButterKnife's click debounce is static: a test that ended between a click and its re-enabling leaves it off. */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for up to the given time of the app's clock: answers from the server are
     * waited for in real time, Handler delays pass, and each activity of this app that is started
     * is started in turn. Returns the activity on screen.
     */
    public Activity run(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // Frames at a display's pace rather than Robolectric's default of one a millisecond.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        for (long elapsed = 0; elapsed < millis; elapsed += 100) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            draw(current.getWindow().getDecorView());
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    start(next);
                }
            }
        }
        return current;
    }

    /** The user back from the current activity, finished, to the one under it, which resumes. */
    public Activity back() {
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        current = controllers.get(controllers.size() - 1).pause().resume().get();
        return current;
    }

    /** The current activity made again from its saved state, as turning the device does. */
    public Activity rotate() {
        current = controllers.get(controllers.size() - 1).recreate().get();
        return current;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the visible text views on the current screen, in layout order. */
    public List<String> texts() {
        return texts(current.getWindow().getDecorView());
    }

    /** The texts of the visible text views under a view (a screen, a fragment's, a dialog's), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The window as a finger leaves it: in touch mode (Robolectric's window never enters it), where a
     * cleared focus stays cleared instead of going back to the first focusable view.
     */
    private static void touchMode(View view) {
        try {
            Object viewRoot = view.getRootView().getViewRootImpl();
            java.lang.reflect.Method ensure = viewRoot.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            ensure.setAccessible(true);
            ensure.invoke(viewRoot, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A frame drawn, as a display draws one: scrolls and animations that advance as they are drawn go on. */
    private static void draw(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Taps a control as a user does: scrolled to where its container scrolls, it must be shown whole,
     * inside its window, with a word on or over it, and the topmost view to take a touch at its centre;
     * then a finger touches its centre, down and up, and the window hands the touch on. A control that
     * a layout hides, shrinks, pushes off the window or covers fails here.
     */
    public static void tap(View view) {
        Rect rect = new Rect();
        reach(view).getGlobalVisibleRect(rect);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The checks of {@link #tap} alone, for a control tapped in another way (a link in a text). */
    public static View reach(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        touchMode(view);
        View root = view.getRootView();
        Rect rect = new Rect();
        scrollTo(view);
        // A control still coming in (an animation, a list filling) is waited for as a user waits, up to 3 s of the app's clock.
        for (int i = 0; i < 30 && !whole(view, root, rect); i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            scrollTo(view);
        }
        if (System.getProperty("tap.shots") != null) {
            shot(root, new File(System.getProperty("tap.shots"), String.format("%03d-%s.png", ++shots, name.replaceAll("\\W", "_"))));
        }
        if (!whole(view, root, rect)) {
            View hidden = view;
            while (hidden.getVisibility() == View.VISIBLE && hidden.getParent() instanceof View) hidden = (View) hidden.getParent();
            throw new AssertionError(name + " is not on screen: " + (view.isShown() ? "visible area " + rect : "hidden in " + hidden));
        }
        // An image that is a control's only content carries its word in the image, named by its description.
        boolean wordInImage = view instanceof ImageView && view.getContentDescription() != null && view.getContentDescription().length() > 0;
        if (!wordInImage && !hasWord(root, rect)) throw new AssertionError(name + " shows no word");
        View hit = hit(root, rect.centerX(), rect.centerY());
        // A list row (or a wheel's item) takes its touch through the list, which hands it on to the row's listener.
        boolean throughList = (hit instanceof RecyclerView || hit instanceof AbstractWheel) && isAncestor((ViewGroup) hit, view);
        if (hit != view && !throughList && !(view instanceof ViewGroup && isAncestor((ViewGroup) view, hit))) {
            throw new AssertionError(name + " is covered by " + hit);
        }
        return view;
    }

    private static int shots;

    /** Scrolled to where its containers scroll, and a frame drawn. */
    private static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        draw(view.getRootView());
    }

    /** The first view of the type under the view (under the first view of the type `under`, when given). */
    public static <T> T find(View view, Class<?> under, Class<T> type) {
        if (under == null && type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), under != null && under.isInstance(view) ? null : under, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shown whole, its visible area (into rect) its full size (one larger than the window fills the window), inside the window. */
    private static boolean whole(View view, View root, Rect rect) {
        return view.isShown() && view.getGlobalVisibleRect(rect) && rect.width() >= 8 && rect.height() >= 8
                && rect.width() >= Math.min(view.getWidth(), root.getWidth()) && rect.height() >= Math.min(view.getHeight(), root.getHeight())
                && rect.centerX() < root.getWidth() && rect.centerY() < root.getHeight();
    }

    private static boolean hasWord(View view, Rect area) {
        if (view.getVisibility() != View.VISIBLE) return false;
        Rect rect = new Rect();
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0 || ((TextView) view).getHint() != null)
                && view.getGlobalVisibleRect(rect) && Rect.intersects(rect, area)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWord(((ViewGroup) view).getChildAt(i), area)) return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at a point of the window, as Android hands it on: topmost child first. */
    private static View hit(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = group.getChildCount() - 1; i >= 0; i--) children.add(group.getChildAt(i));
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ())); // the last drawn and the highest on top
            for (View child : children) {
                View hit = hit(child, x, y);
                if (hit != null) return hit;
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof RecyclerView || view instanceof AbstractWheel ? view : null;
    }

    private static boolean isAncestor(ViewGroup group, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) return true;
        }
        return false;
    }

    public void screenshot(File file) throws IOException {
        shot(current.getWindow().getDecorView(), file);
    }

    private static void shot(View root, File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
