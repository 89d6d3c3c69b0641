/*
 * Room interface for parking locations keyed by their latitude and longitude pair; every lookup,
 * deactivation and single delete matches both coordinates by exact equality. Rows are saved by a
 * replace-on-conflict insert or update. Reads return one location, all of them, or only those
 * whose isActive is 1.
 */
package spark.app.background.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.spark.network.models.database.entities.ParkingLocation;

import java.util.List;

@Dao
public interface ParkingLocationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addParkingLocation(ParkingLocation parkingLocation);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateParkingLocation(ParkingLocation parkingLocation);

    /**
     * Keeps the row but marks it inactive, so it drops out of getActiveParkingLocations.
     */
    @Query("UPDATE parkingLocation SET isActive = 0 WHERE latitude = :latitude AND longitude = :longitude")
    void setParkingLocationInactive(double latitude, double longitude);

    @Query("DELETE FROM parkinglocation")
    void removeAllParkingLocations();

    @Query("DELETE FROM parkinglocation WHERE latitude = :latitude AND longitude = :longitude")
    void removeParkingLocation(double latitude, double longitude);

    @Query("SELECT * FROM parkinglocation WHERE latitude = :latitude AND longitude = :longitude LIMIT 1")
    ParkingLocation getParkingLocation(double latitude, double longitude);

    @Query("SELECT * FROM parkinglocation")
    List<ParkingLocation> getAllParkingLocations();

    @Query("SELECT * FROM parkinglocation WHERE isActive = 1")
    List<ParkingLocation> getActiveParkingLocations();

}
