/*
 * Room interface for the stored OpngoUser: it saves a user with replace-on-conflict, deletes every
 * stored row, and reads back the first row or null.
 */
package spark.app.background.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.spark.network.models.opngo.OpngoUser;

@Dao
public interface OpngoUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void setOpngoUser(OpngoUser opngoUser);

    @Query("DELETE FROM opngouser")
    void removeOpngoUser();

    @Query("SELECT * FROM opngouser LIMIT 1")
    OpngoUser getOpngoUser();
}
