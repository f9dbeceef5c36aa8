/*
 * Implements SearchRecentDao on one RoomDatabase for search_recent_table. The constructor builds
 * three statement adapters once, and each pairs a SQL string with a bind method that fills its
 * placeholders from a DbSearchRecent. insert, delete and update each run their adapter inside
 * their own transaction on the calling thread and block until done. selectAll runs as a suspending
 * read through CoroutinesRoom and turns every row into a DbSearchRecent.
 */
package com.jalvania.kakaowebtoon.localdb.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Statements on search_recent_table. Its keyword index is UNIQUE, so inserting a keyword already
 * stored replaces that row: the keyword comes back with a new id and createDate.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchRecentDao_Impl implements SearchRecentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbSearchRecent> __insertionAdapterOfDbSearchRecent;

  private final EntityDeletionOrUpdateAdapter<DbSearchRecent> __deletionAdapterOfDbSearchRecent;

  private final EntityDeletionOrUpdateAdapter<DbSearchRecent> __updateAdapterOfDbSearchRecent;

  // Every call reuses the adapters built here, so each write only binds new values into a
  // statement whose SQL is already fixed.
  public SearchRecentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSearchRecent = new EntityInsertionAdapter<DbSearchRecent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns the default id 0 into NULL, so AUTOINCREMENT assigns the next id.
        return "INSERT OR REPLACE INTO `search_recent_table` (`id`,`keyword`,`createDate`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbSearchRecent entity) {
        // Binding order follows the placeholders: 1 is the id (0 becomes NULL through nullif), 2
        // is the keyword and 3 is createDate.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getKeyword());
        statement.bindLong(3, entity.getCreated());
      }
    };
    // The row is matched by id alone, so the entity's keyword and createDate play no part; an
    // entity with id 5 deletes row 5 whatever keyword it carries.
    this.__deletionAdapterOfDbSearchRecent = new EntityDeletionOrUpdateAdapter<DbSearchRecent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `search_recent_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbSearchRecent entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDbSearchRecent = new EntityDeletionOrUpdateAdapter<DbSearchRecent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `search_recent_table` SET `id` = ?,`keyword` = ?,`createDate` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbSearchRecent entity) {
        // The id is bound twice, as the new value (1) and as the WHERE key (4), so the row keeps
        // its id while keyword and createDate are overwritten.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getKeyword());
        statement.bindLong(3, entity.getCreated());
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public long insert(final DbSearchRecent data) {
    // This write blocks, so Room checks here that it is not called inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the statement throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back; on success the id of the inserted row is returned.
      final long _result = __insertionAdapterOfDbSearchRecent.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The finally block ends the transaction on every path, so a failed write never leaves it
      // open.
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbSearchRecent data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has this id, otherwise 1.
      _total += __deletionAdapterOfDbSearchRecent.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbSearchRecent data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 0 when no row has this id. Under OR ABORT a constraint violation throws instead,
      // and the transaction is rolled back.
      _total += __updateAdapterOfDbSearchRecent.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object selectAll(final Continuation<? super List<DbSearchRecent>> $completion) {
    // No ORDER BY: rows come back in the table's own order.
    final String _sql = "SELECT * FROM search_recent_table";
    // The query has no placeholders, hence 0 arguments; the statement is released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine can use this signal to stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbSearchRecent>>() {
      @Override
      @NonNull
      public List<DbSearchRecent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name before the loop, and the lookup throws if a
          // column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          // The list is sized from the row count; an empty table yields an empty list, not null.
          final List<DbSearchRecent> _result = new ArrayList<DbSearchRecent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbSearchRecent _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpKeyword;
            _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item = new DbSearchRecent(_tmpId,_tmpKeyword,_tmpCreated);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to an int, a long or a String, so no type converters are needed.
    return Collections.emptyList();
  }
}
