package spark.app.background.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.spark.network.models.database.entities.Badge;
import com.spark.network.models.database.entities.ParkingLocation;
import com.spark.network.models.database.entities.UserPreference;
import com.spark.network.models.opngo.OpngoUser;

import spark.app.background.database.daos.BadgeDao;
import spark.app.background.database.daos.OpngoUserDao;
import spark.app.background.database.daos.ParkingLocationDao;
import spark.app.background.database.daos.UserPreferenceDao;

/**
 * The app's Room database: the user's badges, the OPnGO account, the places the car was parked and
 * the user's preferences. Its implementation is SparkDatabase_Impl, which Room finds by name.
 */
@Database(entities = {Badge.class, OpngoUser.class, ParkingLocation.class, UserPreference.class}, version = 1, exportSchema = false)
public abstract class SparkDatabase extends RoomDatabase {

    public abstract BadgeDao badgeDao();

    public abstract OpngoUserDao opngoUserDao();

    public abstract ParkingLocationDao parkingLocationDao();

    public abstract UserPreferenceDao userPreferenceDao();
}
