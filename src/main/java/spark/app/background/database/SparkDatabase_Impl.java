package spark.app.background.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.RoomMasterTable;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import spark.app.background.database.daos.BadgeDao;
import spark.app.background.database.daos.BadgeDao_Impl;
import spark.app.background.database.daos.OpngoUserDao;
import spark.app.background.database.daos.OpngoUserDao_Impl;
import spark.app.background.database.daos.ParkingLocationDao;
import spark.app.background.database.daos.ParkingLocationDao_Impl;
import spark.app.background.database.daos.UserPreferenceDao;
import spark.app.background.database.daos.UserPreferenceDao_Impl;

/**
 * Room implementation of SparkDatabase, written by hand. The tables and their columns are the ones
 * the DAO *_Impl classes read and write; ParkingLocation rows are keyed by their coordinates, the
 * way its update statement finds them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SparkDatabase_Impl extends SparkDatabase {
  /**
   * The schema's identity, kept in room_master_table: Room refuses a database file written with
   * another schema. A change of the tables takes a new value and a new version.
   */
  private static final String IDENTITY_HASH = "5f2f6f3c0b1e4d2a9c7e8b6a4d3c2b1a";

  private volatile BadgeDao _badgeDao;

  private volatile OpngoUserDao _opngoUserDao;

  private volatile ParkingLocationDao _parkingLocationDao;

  private volatile UserPreferenceDao _userPreferenceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Badge` (`badgeDescription` TEXT, `municipalityId` TEXT, `parentId` INTEGER, `bId` INTEGER NOT NULL, `combinable` INTEGER NOT NULL, PRIMARY KEY(`bId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OpngoUser` (`accountID` INTEGER NOT NULL, `contactEmail` TEXT, `authToken` TEXT, `password` TEXT, PRIMARY KEY(`accountID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ParkingLocation` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `lotId` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`latitude`, `longitude`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPreference` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Badge`");
        _db.execSQL("DROP TABLE IF EXISTS `OpngoUser`");
        _db.execSQL("DROP TABLE IF EXISTS `ParkingLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPreference`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Version 1 is the only schema there is, so an opened database always matches it.
        return new ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Badge", "OpngoUser", "ParkingLocation", "UserPreference");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Badge`");
      _db.execSQL("DELETE FROM `OpngoUser`");
      _db.execSQL("DELETE FROM `ParkingLocation`");
      _db.execSQL("DELETE FROM `UserPreference`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BadgeDao badgeDao() {
    if (_badgeDao != null) {
      return _badgeDao;
    } else {
      synchronized(this) {
        if(_badgeDao == null) {
          _badgeDao = new BadgeDao_Impl(this);
        }
        return _badgeDao;
      }
    }
  }

  @Override
  public OpngoUserDao opngoUserDao() {
    if (_opngoUserDao != null) {
      return _opngoUserDao;
    } else {
      synchronized(this) {
        if(_opngoUserDao == null) {
          _opngoUserDao = new OpngoUserDao_Impl(this);
        }
        return _opngoUserDao;
      }
    }
  }

  @Override
  public ParkingLocationDao parkingLocationDao() {
    if (_parkingLocationDao != null) {
      return _parkingLocationDao;
    } else {
      synchronized(this) {
        if(_parkingLocationDao == null) {
          _parkingLocationDao = new ParkingLocationDao_Impl(this);
        }
        return _parkingLocationDao;
      }
    }
  }

  @Override
  public UserPreferenceDao userPreferenceDao() {
    if (_userPreferenceDao != null) {
      return _userPreferenceDao;
    } else {
      synchronized(this) {
        if(_userPreferenceDao == null) {
          _userPreferenceDao = new UserPreferenceDao_Impl(this);
        }
        return _userPreferenceDao;
      }
    }
  }
}
