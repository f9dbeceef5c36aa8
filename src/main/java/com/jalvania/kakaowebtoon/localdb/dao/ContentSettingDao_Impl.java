/*
 * Stores and reads per-content settings rows in the Room table content_setting_table. Whole-entity
 * insert, delete and update use entity adapters and key rows by contentId and region. The
 * single-column updates and selects key rows by contentId and languageCode instead. Each shared
 * update statement is acquired, bound, run inside a transaction and released in a finally block.
 * Blocking methods first assert they are not inside a suspending transaction, two methods run
 * through CoroutinesRoom.execute and hand their result to a Continuation, and each select reads
 * only the first matching row, returning null when none matches.
 */
package com.jalvania.kakaowebtoon.localdb.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvania.kakaowebtoon.localdb.entity.DbContentSetting;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentSettingDao_Impl implements ContentSettingDao {
  // Every adapter, shared statement, transaction and query in this class goes through this one
  // database instance.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so an insert that collides with an existing row's unique constraint
  // replaces that row instead of failing; insert therefore also works as an upsert.
  private final EntityInsertionAdapter<DbContentSetting> __insertionAdapterOfDbContentSetting;

  private final EntityDeletionOrUpdateAdapter<DbContentSetting> __deletionAdapterOfDbContentSetting;

  private final EntityDeletionOrUpdateAdapter<DbContentSetting> __updateAdapterOfDbContentSetting;

  // Each SharedSQLiteStatement is compiled once and reused, so every acquire() must be paired with
  // a release() or the shared slot stays taken.
  private final SharedSQLiteStatement __updateContentViewerTypeStatement;

  private final SharedSQLiteStatement __updateContentSettingSortTypeStatement;

  private final SharedSQLiteStatement __updateContentSettingSortTypeDefaultStatement;

  private final SharedSQLiteStatement __updateHomeTabInitialPositionStatement;

  public ContentSettingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbContentSetting = new EntityInsertionAdapter<DbContentSetting>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indices 1 to 7 in bind() below; reordering one without
        // the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `content_setting_table` (`region`,`contentId`,`languageCode`,`sortType`,`viewerType`,`initialTabPosition`,`listType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbContentSetting entity) {
        statement.bindString(1, entity.getRegion());
        statement.bindLong(2, entity.getContentId());
        statement.bindString(3, entity.getLanguageCode());
        statement.bindLong(4, entity.getSortType());
        // viewerType may be null, and bindString cannot take null, so a null value is bound as SQL
        // NULL instead.
        if (entity.getViewerType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getViewerType());
        }
        statement.bindLong(6, entity.getInitialTabPosition());
        statement.bindLong(7, entity.getListType());
      }
    };
    this.__deletionAdapterOfDbContentSetting = new EntityDeletionOrUpdateAdapter<DbContentSetting>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched only by contentId and region; every other field of the passed entity is
        // ignored when deleting.
        return "DELETE FROM `content_setting_table` WHERE `contentId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbContentSetting entity) {
        statement.bindLong(1, entity.getContentId());
        statement.bindString(2, entity.getRegion());
      }
    };
    this.__updateAdapterOfDbContentSetting = new EntityDeletionOrUpdateAdapter<DbContentSetting>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Indices 8 and 9 bind the WHERE keys from the same entity as the SET values. If the
        // entity carries a region the stored row doesn't have, the WHERE looks for the new region,
        // leaves the old row untouched and returns 0. OR ABORT makes a constraint violation fail
        // the statement.
        return "UPDATE OR ABORT `content_setting_table` SET `region` = ?,`contentId` = ?,`languageCode` = ?,`sortType` = ?,`viewerType` = ?,`initialTabPosition` = ?,`listType` = ? WHERE `contentId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbContentSetting entity) {
        statement.bindString(1, entity.getRegion());
        statement.bindLong(2, entity.getContentId());
        statement.bindString(3, entity.getLanguageCode());
        statement.bindLong(4, entity.getSortType());
        if (entity.getViewerType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getViewerType());
        }
        statement.bindLong(6, entity.getInitialTabPosition());
        statement.bindLong(7, entity.getListType());
        // contentId and region are bound a second time here, as the WHERE keys after the seven SET
        // values.
        statement.bindLong(8, entity.getContentId());
        statement.bindString(9, entity.getRegion());
      }
    };
    this.__updateContentViewerTypeStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE content_setting_table SET viewerType = ? WHERE contentId = ? AND languageCode = ?";
        return _query;
      }
    };
    this.__updateContentSettingSortTypeStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE content_setting_table SET sortType = ? WHERE contentId = ? AND languageCode = ?";
        return _query;
      }
    };
    this.__updateContentSettingSortTypeDefaultStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Resets sortType to 0 for every row with the given languageCode, whatever its contentId.
        final String _query = "UPDATE content_setting_table SET sortType = 0 WHERE languageCode = ?";
        return _query;
      }
    };
    this.__updateHomeTabInitialPositionStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE content_setting_table SET initialTabPosition = ? WHERE contentId = ? AND languageCode = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(@NonNull final DbContentSetting data) {
    // Fails fast if called from inside a suspending (coroutine) transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row; the transaction is committed
      // only if this call returns without throwing.
      final long _result = __insertionAdapterOfDbContentSetting.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(@NonNull final DbContentSetting data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns how many rows were deleted, so 0 means no row had that contentId and
      // region.
      final int _total = __deletionAdapterOfDbContentSetting.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(@NonNull final DbContentSetting data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; 0 when no stored row matches the entity's contentId
      // and region.
      final int _total = __updateAdapterOfDbContentSetting.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateContentViewerType(final long contentId, @NonNull final String languageCode,
      @NonNull final String viewerType) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts, and the outer finally returns the
    // statement even when executing or committing throws.
    final SupportSQLiteStatement _stmt = __updateContentViewerTypeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, viewerType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, contentId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, languageCode);
    try {
      __db.beginTransaction();
      try {
        // Returns the changed-row count; 0 means no row had both this contentId and this
        // languageCode.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateContentViewerTypeStatement.release(_stmt);
    }
  }

  @Override
  public int updateContentSettingSortType(final long contentId, @NonNull final String languageCode,
      final int sortType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateContentSettingSortTypeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, contentId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, languageCode);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateContentSettingSortTypeStatement.release(_stmt);
    }
  }

  @Override
  public Object updateContentSettingSortTypeDefault(@NonNull final String languageCode,
      final Continuation<? super Integer> $completion) {
    // The true flag runs the callable inside a transaction on Room's executor rather than the
    // caller's thread, and the row count is delivered through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateContentSettingSortTypeDefaultStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, languageCode);
        try {
          __db.beginTransaction();
          try {
            // The int count from executeUpdateDelete is boxed into the Integer that the Callable
            // must return.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateContentSettingSortTypeDefaultStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public int updateHomeTabInitialPosition(final long contentId, @NonNull final String languageCode,
      final int initialTabPosition) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release order as updateContentViewerType, with
    // initialTabPosition bound as the first argument.
    final SupportSQLiteStatement _stmt = __updateHomeTabInitialPositionStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, initialTabPosition);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, contentId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, languageCode);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateHomeTabInitialPositionStatement.release(_stmt);
    }
  }

  @Override
  public String selectContentViewerType(final long contentId,
      @NonNull final String languageCode) {
    final String _sql = "SELECT viewerType FROM content_setting_table WHERE contentId = ? AND languageCode = ?";
    // Takes a pooled query sized for two arguments; release() in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, languageCode);
    __db.assertNotSuspendingTransaction();
    // The null cancellation signal means this blocking query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read and any further matches are ignored; with no match the method
      // returns null, which is also what a stored NULL viewerType yields.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public Object selectContentSettingSortType(final long contentId,
      @NonNull final String languageCode, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT sortType FROM content_setting_table WHERE contentId = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, languageCode);
    // Ties the query to the coroutine, so cancelling the caller can abort a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // getInt returns 0 for a NULL column, so the isNull check keeps a stored NULL from
            // reading as sort type 0. A NULL column and a missing row both end up as null.
            if(_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released inside the callable because it is only used there, after the
          // caller has already returned.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Integer selectHomeTabInitialPosition(final long contentId,
      @NonNull final String languageCode) {
    final String _sql = "SELECT initialTabPosition FROM content_setting_table WHERE contentId = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, languageCode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Mirrors selectContentSettingSortType, but synchronously: the first row's
      // initialTabPosition, or null for a missing row or a NULL value.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if(_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters; all columns bind and read as plain strings and integers.
    return Collections.emptyList();
  }
}
