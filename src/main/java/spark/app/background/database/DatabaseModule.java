package spark.app.background.database;

import android.content.Context;

import androidx.room.Room;

import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.background.database.wrappers.OpngoUserRepository;
import spark.app.background.database.wrappers.ParkingLocationRepository;
import spark.app.background.database.wrappers.UserPreferenceRepository;

/**
 * Gives the repositories over the one SparkDatabase of the application. The database is opened
 * on first use with the application context, so no caller's Activity is held.
 */
public class DatabaseModule {
    private static final String DATABASE_NAME = "spark_database";

    private static Context applicationContext;
    private static SparkDatabase database;

    private static synchronized SparkDatabase getDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        if (database == null || applicationContext != appContext) {
            applicationContext = appContext;
            database = Room.databaseBuilder(appContext, SparkDatabase.class, DATABASE_NAME).build();
        }
        return database;
    }

    public static BadgeRepository getBadgeRepository(Context context) {
        return new BadgeRepository(getDatabase(context));
    }

    public static OpngoUserRepository getOpngoUserRepository(Context context) {
        return new OpngoUserRepository(getDatabase(context));
    }

    public static ParkingLocationRepository getParkingLocationRepository(Context context) {
        return new ParkingLocationRepository(getDatabase(context));
    }

    public static UserPreferenceRepository getUserPreferenceRepository(Context context) {
        return new UserPreferenceRepository(getDatabase(context));
    }
}
