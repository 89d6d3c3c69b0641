/*
 * Checks that each DatabaseModule repository writes to the database: a value is stored through one
 * repository instance and then read back through a new one. Repositories answer through listener
 * callbacks, so each test stores the answer in an AtomicReference and await spins the main looper
 * until it is set or 10 s pass. keep stores every listener in a list for the life of the test.
 */
package spark.app.background.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.spark.network.models.database.entities.Badge;
import com.spark.network.models.database.entities.ParkingLocation;
import com.spark.network.models.database.entities.UserPreference;
import com.spark.network.models.opngo.OpngoUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What a repository is given is kept in the database: a repository from a later DatabaseModule
 * call returns it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseModuleTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The repositories hold their listeners weakly: the test keeps them.
     */
    private final List<Object> listeners = new ArrayList<>();

    @Test
    public void userPreferenceIsKept() {
        AtomicReference<Object> added = new AtomicReference<>();
        DatabaseModule.getUserPreferenceRepository(application)
                .addUserPreference(new UserPreference("user_name", "Dana"), keep(() -> {
                    added.set(true);
                    return Unit.INSTANCE;
                }));
        // The read is started only after the write has answered, so it cannot run before the row
        // exists.
        await(added);

        AtomicReference<UserPreference> found = new AtomicReference<>();
        DatabaseModule.getUserPreferenceRepository(application).getUserPreference("user_name", keep(preference -> {
            found.set(preference);
            return Unit.INSTANCE;
        }));
        assertEquals("Dana", await(found).getValue());
    }

    @Test
    public void opngoUserIsKept() {
        AtomicReference<Object> set = new AtomicReference<>();
        DatabaseModule.getOpngoUserRepository(application)
                .setOpngoUser(new OpngoUser(42, "dana@example.org", "token-1", "secret"), keep(() -> set.set(true)));
        await(set);

        AtomicReference<OpngoUser> found = new AtomicReference<>();
        DatabaseModule.getOpngoUserRepository(application).getOpngoUser(keep(found::set));
        OpngoUser user = await(found);
        assertEquals(42, user.getAccountID());
        assertEquals("dana@example.org", user.getContactEmail());
        assertEquals("token-1", user.getAuthToken());
        assertEquals("secret", user.getPassword());
    }

    @Test
    public void activeParkingLocationIsKept() {
        // Two locations are added in one call without waiting for an answer; the later read is
        // queued after the write.
        DatabaseModule.getParkingLocationRepository(application)
                .addParkingLocation(new ParkingLocation(48.85, 2.35, 7, true, 1000L), new ParkingLocation(48.86, 2.36, 8, false, 2000L));

        AtomicReference<List<ParkingLocation>> found = new AtomicReference<>();
        DatabaseModule.getParkingLocationRepository(application).getActiveParkingLocations(keep(found::set));
        List<ParkingLocation> locations = await(found);
        assertEquals(1, locations.size());
        // Only the location built with true is returned, and it must equal a freshly built copy
        // field for field.
        assertEquals(new ParkingLocation(48.85, 2.35, 7, true, 1000L), locations.get(0));
    }

    @Test
    public void userBadgeIsKept() {
        AtomicReference<Object> added = new AtomicReference<>();
        Badge badge = new Badge(17, false);
        badge.setMunicipalityId("GENERAL");
        DatabaseModule.getBadgeRepository(application).addUserBadges(keep(() -> added.set(true)), badge);
        await(added);

        // blockingGet waits on the Rx single itself, so no looper spin is needed; the JSON text is
        // compared as a whole.
        JSONArray badgeIds = DatabaseModule.getBadgeRepository(application).getAllUserBadgeIdsSingle().blockingGet();
        assertEquals("[17,0]", badgeIds.toString());
    }

    /**
     * Keeps a strong reference to the listener and returns it, so it can be passed straight into a
     * repository call.
     */
    private <L> L keep(L listener) {
        listeners.add(listener);
        return listener;
    }

    /**
     * Runs the main looper until the repository's task has answered.
     */
    private static <T> T await(AtomicReference<T> result) {
        // Ten seconds at most; each turn runs the main looper's queued tasks and then sleeps 10 ms
        // so background work can post its answer.
        long deadline = System.currentTimeMillis() + 10000L;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A null after the deadline fails the test here instead of producing a
        // NullPointerException later.
        assertTrue("no answer from the repository", result.get() != null);
        return result.get();
    }
}
