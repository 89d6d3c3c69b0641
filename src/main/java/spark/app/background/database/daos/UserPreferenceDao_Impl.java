/*
 * Keeps string key/value rows in the UserPreference table through Room. The constructor builds one
 * insert adapter and one shared delete statement, and the add and remove calls reuse them. Each
 * query method acquires a fresh query for its own call. Every write runs in a transaction that
 * commits only when setTransactionSuccessful is reached before endTransaction. Every method first
 * calls assertNotSuspendingTransaction.
 */
package spark.app.background.database.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.spark.network.models.database.entities.UserPreference;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserPreferenceDao_Impl implements UserPreferenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserPreference> __insertionAdapterOfUserPreference;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUserPreference;

  public UserPreferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPreference = new EntityInsertionAdapter<UserPreference>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a unique constraint replace the existing row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `UserPreference` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPreference value) {
        // Placeholders count from 1. A null key or value is bound as SQL NULL with bindNull rather
        // than passed to bindString.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__preparedStmtOfRemoveUserPreference = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userpreference WHERE `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public void addUserPreference(UserPreference userPreference) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPreference.insert(userPreference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeUserPreference(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUserPreference.acquire();
    int _argIndex = 1;
    // In SQL, `key` = NULL is never true, so a null key deletes no rows.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    // The statement is bound before the transaction starts. The finally block ends the transaction
    // first and then hands the statement back to the shared holder, so later calls can acquire it
    // again.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUserPreference.release(_stmt);
    }
  }

  @Override
  public UserPreference getUserPreference(String key) {
    final String _sql = "SELECT * FROM userpreference WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with removal, a null key matches no row, and the method then returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final UserPreference _result;
      // LIMIT 1 keeps at most one row. When the cursor is empty, moveToFirst returns false and the
      // result is null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new UserPreference(_tmpKey,_tmpValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This runs even when getColumnIndexOrThrow fails because a column is missing, so the cursor
      // and the acquired query are never left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserPreference> getAllUserPreferences() {
    final String _sql = "SELECT * FROM userpreference";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<UserPreference> _result = new ArrayList<UserPreference>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserPreference _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item = new UserPreference(_tmpKey,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
