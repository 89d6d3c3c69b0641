package spark.app.background.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.spark.network.models.database.entities.Badge;

import io.reactivex.Single;

import java.util.List;

/**
 * Data access for Badges
 */
@Dao
public interface BadgeDao {
    /**
     * Inserts or replaces a badge into the database
     * @param badge the badge to insert
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addUserBadge(Badge badge);

    /**
     * Removes a badge from the database
     * @param bId id of the badge to remove
     */
    @Query("DELETE FROM badge WHERE bId = :bId")
    void removeUserBadge(int bId);

    /**
     * Removes all non combinable badges from the db
     */
    @Query("DELETE FROM badge WHERE combinable = 0")
    void removeNonCombinableUserBadges();

    /**
     * Gets the user's badges
     * @return the user's badges
     */
    @Query("SELECT * FROM badge")
    List<Badge> getAllUserBadges();

    /**
     * Gets the user's badges
     * @return the user's badges
     */
    @Query("SELECT * FROM badge")
    Single<List<Badge>> getAllUserBadgesSingle();
}
