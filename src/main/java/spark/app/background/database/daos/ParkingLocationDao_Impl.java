/*
 * Implements ParkingLocationDao on a Room database for the parkinglocation table, where a row is
 * found by its exact latitude and longitude. The constructor prepares an insert adapter, an update
 * adapter and three shared statements. Each write method binds its values, runs one statement
 * inside its own transaction and commits only on success. The three reads each run one select and
 * turn cursor rows into ParkingLocation objects, converting the stored 0 or 1 isActive column back
 * into a boolean. Every method first asserts that the database is not in a suspending transaction.
 */
package spark.app.background.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.spark.network.models.database.entities.ParkingLocation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParkingLocationDao_Impl implements ParkingLocationDao {
  // Database that runs every statement and transaction of this class.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ParkingLocation> __insertionAdapterOfParkingLocation;

  // Adapter for updateParkingLocation; its WHERE clause uses the entity's own coordinates to
  // choose the row.
  private final EntityDeletionOrUpdateAdapter<ParkingLocation> __updateAdapterOfParkingLocation;

  // Shared statement that clears isActive for one coordinate pair.
  private final SharedSQLiteStatement __preparedStmtOfSetParkingLocationInactive;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllParkingLocations;

  private final SharedSQLiteStatement __preparedStmtOfRemoveParkingLocation;

  public ParkingLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParkingLocation = new EntityInsertionAdapter<ParkingLocation>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on its key is replaced, so saving the same coordinates again keeps
        // one row with the newer lotId, isActive and timestamp.
        return "INSERT OR REPLACE INTO `ParkingLocation` (`latitude`,`longitude`,`lotId`,`isActive`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParkingLocation value) {
        stmt.bindDouble(1, value.getLatitude());
        stmt.bindDouble(2, value.getLongitude());
        stmt.bindLong(3, value.getLotId());
        final int _tmp;
        // isActive is stored as 1 or 0, and the isActive = 1 and isActive = 0 queries depend on
        // that.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getTimestamp());
      }
    };
    this.__updateAdapterOfParkingLocation = new EntityDeletionOrUpdateAdapter<ParkingLocation>(__db) {
      @Override
      public String createQuery() {
        // SET and WHERE both take the entity's coordinates, so this overwrites the row with the
        // same latitude and longitude. Unlike addParkingLocation, it leaves a location with no
        // matching row unsaved.
        return "UPDATE OR REPLACE `ParkingLocation` SET `latitude` = ?,`longitude` = ?,`lotId` = ?,`isActive` = ?,`timestamp` = ? WHERE `latitude` = ? AND `longitude` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParkingLocation value) {
        stmt.bindDouble(1, value.getLatitude());
        stmt.bindDouble(2, value.getLongitude());
        stmt.bindLong(3, value.getLotId());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getTimestamp());
        // These last two bindings fill the WHERE clause and repeat the coordinates bound first.
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
      }
    };
    this.__preparedStmtOfSetParkingLocationInactive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks one location inactive without deleting it. The coordinates must equal the stored
        // doubles exactly, so 45.5 will not match a stored 45.50001.
        final String _query = "UPDATE parkingLocation SET isActive = 0 WHERE latitude = ? AND longitude = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllParkingLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parkinglocation";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveParkingLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parkinglocation WHERE latitude = ? AND longitude = ?";
        return _query;
      }
    };
  }

  @Override
  public void addParkingLocation(ParkingLocation parkingLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfParkingLocation.insert(parkingLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateParkingLocation(ParkingLocation parkingLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the update; an exception skips setTransactionSuccessful,
      // so endTransaction rolls the change back.
      __updateAdapterOfParkingLocation.handle(parkingLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setParkingLocationInactive(double latitude, double longitude) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetParkingLocationInactive.acquire();
    int _argIndex = 1;
    // Latitude fills the first placeholder and longitude the second, matching the query; swapping
    // them would target a different row or none.
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetParkingLocationInactive.release(_stmt);
    }
  }

  @Override
  public void removeAllParkingLocations() {
    __db.assertNotSuspendingTransaction();
    // Deletes every parking location, active or not.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllParkingLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllParkingLocations.release(_stmt);
    }
  }

  @Override
  public void removeParkingLocation(double latitude, double longitude) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens, and released in finally
    // after it ends, so a failed delete still returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveParkingLocation.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveParkingLocation.release(_stmt);
    }
  }

  @Override
  public ParkingLocation getParkingLocation(double latitude, double longitude) {
    final String _sql = "SELECT * FROM parkinglocation WHERE latitude = ? AND longitude = ? LIMIT 1";
    // Two bind slots are reserved, one for the latitude placeholder and one for the longitude
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, longitude);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lotId");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final ParkingLocation _result;
      // When no row matches, the method returns null; LIMIT 1 stops at the first match.
      if(_cursor.moveToFirst()) {
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpLotId;
        _tmpLotId = _cursor.getInt(_cursorIndexOfLotId);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        // Any non-zero stored value reads as active.
        _tmpIsActive = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Every column goes through the constructor, in the same order the insert adapter writes
        // them.
        _result = new ParkingLocation(_tmpLatitude,_tmpLongitude,_tmpLotId,_tmpIsActive,_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ParkingLocation> getAllParkingLocations() {
    final String _sql = "SELECT * FROM parkinglocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lotId");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is presized to the row count; an empty table gives an empty list rather than
      // null.
      final List<ParkingLocation> _result = new ArrayList<ParkingLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParkingLocation _item;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpLotId;
        _tmpLotId = _cursor.getInt(_cursorIndexOfLotId);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item = new ParkingLocation(_tmpLatitude,_tmpLongitude,_tmpLotId,_tmpIsActive,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ParkingLocation> getActiveParkingLocations() {
    // Only rows stored with isActive exactly 1 are returned; the adapters write only 1 or 0, so
    // this matches every location saved as active.
    final String _sql = "SELECT * FROM parkinglocation WHERE isActive = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lotId");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<ParkingLocation> _result = new ArrayList<ParkingLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParkingLocation _item;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpLotId;
        _tmpLotId = _cursor.getInt(_cursorIndexOfLotId);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Each row is rebuilt the same way as in getAllParkingLocations, so isActive is true for
        // every item here.
        _item = new ParkingLocation(_tmpLatitude,_tmpLongitude,_tmpLotId,_tmpIsActive,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
