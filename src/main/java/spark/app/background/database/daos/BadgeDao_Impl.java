/*
 * Implements BadgeDao by running fixed SQL against the badge table through the given Room
 * database. The constructor builds one insertion adapter and two shared delete statements, and the
 * write methods reuse them. Each write runs inside its own transaction, which commits only if the
 * statement finished. Both read methods run the same select and turn each cursor row into a Badge:
 * one does it at once on the calling thread, the other later inside an RxJava Single. Every method
 * except getAllUserBadgesSingle first asserts that the database is not in a suspending
 * transaction.
 */
package spark.app.background.database.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.spark.network.models.database.entities.Badge;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BadgeDao_Impl implements BadgeDao {
  // Database that runs every statement and transaction of this class; it is set once in the
  // constructor and never replaced.
  private final RoomDatabase __db;

  // Binds a Badge into the insert-or-replace statement; one instance serves every addUserBadge
  // call.
  private final EntityInsertionAdapter<Badge> __insertionAdapterOfBadge;

  // Compiled delete-by-bId statement, acquired and released around each removeUserBadge call so it
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfRemoveUserBadge;

  private final SharedSQLiteStatement __preparedStmtOfRemoveNonCombinableUserBadges;

  public BadgeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadge = new EntityInsertionAdapter<Badge>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE first removes any existing row that conflicts on a unique key, so
        // adding the same badge twice leaves one row holding the newer values. The placeholder
        // order here must match the bind indexes below.
        return "INSERT OR REPLACE INTO `Badge` (`badgeDescription`,`municipalityId`,`parentId`,`bId`,`combinable`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Badge value) {
        // Nullable fields get bindNull instead of bindString, which rejects null; a badge with no
        // description is stored as SQL NULL.
        if (value.getBadgeDescription() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBadgeDescription());
        }
        if (value.getMunicipalityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMunicipalityId());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          // parentId is an Integer; the null check above keeps it from being unboxed when it is
          // absent.
          stmt.bindLong(3, value.getParentId());
        }
        stmt.bindLong(4, value.getBId());
        final int _tmp;
        // SQLite has no boolean type, so combinable is stored as 1 or 0.
        // removeNonCombinableUserBadges relies on false being exactly 0.
        _tmp = value.getCombinable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfRemoveUserBadge = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badge WHERE bId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveNonCombinableUserBadges = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badge WHERE combinable = 0";
        return _query;
      }
    };
  }

  @Override
  public void addUserBadge(Badge badge) {
    // The insert and the commit share one transaction; if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBadge.insert(badge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeUserBadge(int bId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and the id is bound before the transaction opens. The release
    // in the finally block hands the statement back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUserBadge.acquire();
    int _argIndex = 1;
    // Deleting an id that has no row changes nothing and raises no error.
    _stmt.bindLong(_argIndex, bId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUserBadge.release(_stmt);
    }
  }

  @Override
  public void removeNonCombinableUserBadges() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNonCombinableUserBadges.acquire();
    __db.beginTransaction();
    try {
      // Removes every row whose combinable is 0, which is every badge saved with combinable false.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveNonCombinableUserBadges.release(_stmt);
    }
  }

  @Override
  public List<Badge> getAllUserBadges() {
    final String _sql = "SELECT * FROM badge";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up by name once, before the loop, so the mapping does not depend
    // on the table's column order; a missing column throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBadgeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeDescription");
      final int _cursorIndexOfMunicipalityId = CursorUtil.getColumnIndexOrThrow(_cursor, "municipalityId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "bId");
      final int _cursorIndexOfCombinable = CursorUtil.getColumnIndexOrThrow(_cursor, "combinable");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Badge _item;
        final int _tmpBId;
        _tmpBId = _cursor.getInt(_cursorIndexOfBId);
        final boolean _tmpCombinable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCombinable);
        // Any non-zero value counts as true, so a stored 1 reads back as combinable true and 0 as
        // false.
        _tmpCombinable = _tmp != 0;
        // bId and combinable go through the constructor; the other fields are set afterwards.
        _item = new Badge(_tmpBId,_tmpCombinable);
        final String _tmpBadgeDescription;
        _tmpBadgeDescription = _cursor.getString(_cursorIndexOfBadgeDescription);
        _item.setBadgeDescription(_tmpBadgeDescription);
        final String _tmpMunicipalityId;
        _tmpMunicipalityId = _cursor.getString(_cursorIndexOfMunicipalityId);
        _item.setMunicipalityId(_tmpMunicipalityId);
        final Integer _tmpParentId;
        // getInt on a NULL column would give 0, so this check keeps a badge with no parent apart
        // from one whose parentId is 0.
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        _item.setParentId(_tmpParentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<Badge>> getAllUserBadgesSingle() {
    final String _sql = "SELECT * FROM badge";
    // The query object is created once here and captured by the callable, so every subscription
    // reruns the same statement; nothing runs until the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs the callable when the Single is subscribed and emits the list it
    // returns.
    return RxRoom.createSingle(new Callable<List<Badge>>() {
      @Override
      public List<Badge> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBadgeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeDescription");
          final int _cursorIndexOfMunicipalityId = CursorUtil.getColumnIndexOrThrow(_cursor, "municipalityId");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "bId");
          final int _cursorIndexOfCombinable = CursorUtil.getColumnIndexOrThrow(_cursor, "combinable");
          final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Badge _item;
            final int _tmpBId;
            _tmpBId = _cursor.getInt(_cursorIndexOfBId);
            final boolean _tmpCombinable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCombinable);
            _tmpCombinable = _tmp != 0;
            _item = new Badge(_tmpBId,_tmpCombinable);
            final String _tmpBadgeDescription;
            _tmpBadgeDescription = _cursor.getString(_cursorIndexOfBadgeDescription);
            _item.setBadgeDescription(_tmpBadgeDescription);
            final String _tmpMunicipalityId;
            _tmpMunicipalityId = _cursor.getString(_cursorIndexOfMunicipalityId);
            _item.setMunicipalityId(_tmpMunicipalityId);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when the callable itself is finalized, not after each
        // call, because later subscriptions reuse it.
        _statement.release();
      }
    });
  }
}
