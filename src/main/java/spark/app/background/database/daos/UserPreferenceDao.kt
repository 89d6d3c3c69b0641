/*
 * Room queries for the user_preferences table: replacing inserts, pattern-based deletes, and reads
 * of one row or the whole table.
 */
package spark.app.background.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.spark.network.models.database.entities.UserPreference

@Dao
interface UserPreferenceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUserPreference(userPreference: UserPreference)

    /**
     * LIKE treats % and _ in key as wildcards, so one call can delete several rows, unlike the
     * exact match used by getUserPreference.
     */
    @Query("DELETE FROM user_preferences WHERE preference_key LIKE :key")
    fun removeUserPreference(key: String)

    @Query("SELECT * FROM user_preferences")
    fun getAllUserPreferences(): List<UserPreference>

    @Query("SELECT * FROM user_preferences WHERE preference_key = :key LIMIT 1")
    fun getUserPreference(key: String): UserPreference

}
