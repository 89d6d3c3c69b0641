/*
 * Implements OpngoUserDao by running fixed SQL against the opngouser table through the given Room
 * database. Writes go through a prebuilt insert-or-replace adapter and a shared delete-all
 * statement, each inside its own transaction. getOpngoUser turns at most one cursor row into an
 * OpngoUser. Nothing here limits the table to one row: setOpngoUser replaces only a row it
 * conflicts with, so removeOpngoUser is what empties the table.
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

import com.spark.network.models.opngo.OpngoUser;

public final class OpngoUserDao_Impl implements OpngoUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OpngoUser> __insertionAdapterOfOpngoUser;

  private final SharedSQLiteStatement __preparedStmtOfRemoveOpngoUser;

  public OpngoUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOpngoUser = new EntityInsertionAdapter<OpngoUser>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes: 1 accountID, 2 contactEmail, 3 authToken,
        // 4 password.
        return "INSERT OR REPLACE INTO `OpngoUser` (`accountID`,`contactEmail`,`authToken`,`password`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OpngoUser value) {
        // accountID is bound as a plain number; each of the three string fields binds NULL when it
        // is unset.
        stmt.bindLong(1, value.getAccountID());
        if (value.getContactEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactEmail());
        }
        if (value.getAuthToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthToken());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
      }
    };
    this.__preparedStmtOfRemoveOpngoUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM opngouser";
        return _query;
      }
    };
  }

  @Override
  public void setOpngoUser(OpngoUser opngoUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert and the commit share one transaction; an exception skips
      // setTransactionSuccessful, so endTransaction rolls the change back.
      __insertionAdapterOfOpngoUser.insert(opngoUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeOpngoUser() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveOpngoUser.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in the table, so a later getOpngoUser returns null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveOpngoUser.release(_stmt);
    }
  }

  @Override
  public OpngoUser getOpngoUser() {
    final String _sql = "SELECT * FROM opngouser LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountID = CursorUtil.getColumnIndexOrThrow(_cursor, "accountID");
      final int _cursorIndexOfContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contactEmail");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final OpngoUser _result;
      // With no rows, moveToFirst fails and the method returns null. With several rows, LIMIT 1
      // without ORDER BY leaves it to SQLite which row comes back.
      if(_cursor.moveToFirst()) {
        final int _tmpAccountID;
        _tmpAccountID = _cursor.getInt(_cursorIndexOfAccountID);
        final String _tmpContactEmail;
        _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        final String _tmpAuthToken;
        _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        // All four columns go straight into the constructor; no setters are needed afterwards.
        _result = new OpngoUser(_tmpAccountID,_tmpContactEmail,_tmpAuthToken,_tmpPassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both run even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
