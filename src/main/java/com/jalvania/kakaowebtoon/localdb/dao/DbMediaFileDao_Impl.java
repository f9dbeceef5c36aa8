/*
 * Runs inserts, updates, deletes and reads on the downloaded-episode media table, mapping rows to
 * and from DbMediaFile. insert, delete and update are blocking calls, and each runs in its own
 * transaction through an adapter built once in the constructor. The other methods are suspend
 * functions: each hands a Callable to CoroutinesRoom.execute, which resumes the given continuation
 * with the Callable's result. Fixed deletes reuse SharedSQLiteStatement objects that are acquired
 * and released around each call. List-based deletes compile a fresh statement whose placeholder
 * count follows the list size. Both reads turn every cursor row into a new DbMediaFile, in cursor
 * order.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Statements on downloaded_episode_media_table, keyed by (region, filePath) as AppDatabase_Impl
 * creates it. Every value is bound as a parameter; list arguments expand to one placeholder each.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbMediaFileDao_Impl implements DbMediaFileDao {
  // Database that every statement here runs on; all transactions are begun and ended on it.
  private final RoomDatabase __db;

  // Built once in the constructor. Its createQuery and bind define the full-row insert used by
  // insert().
  private final EntityInsertionAdapter<DbMediaFile> __insertionAdapterOfDbMediaFile;

  // Deletes by the key columns only; see its bind, which sets just region and filePath.
  private final EntityDeletionOrUpdateAdapter<DbMediaFile> __deletionAdapterOfDbMediaFile;

  // Full-row update that locates the row by its key.
  private final EntityDeletionOrUpdateAdapter<DbMediaFile> __updateAdapterOfDbMediaFile;

  // Pre-declared statements that are acquired before each use and released in a finally block, so
  // a compiled statement can be reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEpisodeMediaFilesByEpisodeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEpisodeMediaFilesByContent;

  private final SharedSQLiteStatement __preparedStmtOfClearDownloadMediaFiles;

  public DbMediaFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbMediaFile = new EntityInsertionAdapter<DbMediaFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row with the same key is removed and the new values are written in
        // its place. Placeholder order follows the column list, and the bind method must keep that
        // order.
        return "INSERT OR REPLACE INTO `downloaded_episode_media_table` (`contentId`,`episodeId`,`region`,`imageHeight`,`imageWidth`,`filePath`,`folderPath`,`language`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbMediaFile entity) {
        statement.bindLong(1, entity.getContentId());
        statement.bindLong(2, entity.getEpisodeId());
        // region, filePath and folderPath are bound without null checks. language, at position 8,
        // is the only field here given a null branch.
        statement.bindString(3, entity.getRegion());
        statement.bindLong(4, entity.getImageHeight());
        statement.bindLong(5, entity.getImageWidth());
        statement.bindString(6, entity.getFilePath());
        statement.bindString(7, entity.getFolderPath());
        // A null language is stored as SQL NULL. The language-filtered deletes and selects below,
        // which use language = ?, never match such rows.
        if (entity.getLanguage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLanguage());
        }
      }
    };
    this.__deletionAdapterOfDbMediaFile = new EntityDeletionOrUpdateAdapter<DbMediaFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the key identifies the row; any other field of the passed entity has no effect on
        // which row is removed.
        return "DELETE FROM `downloaded_episode_media_table` WHERE `region` = ? AND `filePath` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbMediaFile entity) {
        statement.bindString(1, entity.getRegion());
        statement.bindString(2, entity.getFilePath());
      }
    };
    this.__updateAdapterOfDbMediaFile = new EntityDeletionOrUpdateAdapter<DbMediaFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 8 are the new values and 9 to 10 locate the row. A key absent from the
        // table updates nothing, and handle then returns 0.
        return "UPDATE OR ABORT `downloaded_episode_media_table` SET `contentId` = ?,`episodeId` = ?,`region` = ?,`imageHeight` = ?,`imageWidth` = ?,`filePath` = ?,`folderPath` = ?,`language` = ? WHERE `region` = ? AND `filePath` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DbMediaFile entity) {
        statement.bindLong(1, entity.getContentId());
        statement.bindLong(2, entity.getEpisodeId());
        statement.bindString(3, entity.getRegion());
        statement.bindLong(4, entity.getImageHeight());
        statement.bindLong(5, entity.getImageWidth());
        statement.bindString(6, entity.getFilePath());
        statement.bindString(7, entity.getFolderPath());
        if (entity.getLanguage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLanguage());
        }
        // The WHERE key comes from the same getters as parameters 3 and 6, so this update can only
        // rewrite a row in place and never moves it to another key.
        statement.bindString(9, entity.getRegion());
        statement.bindString(10, entity.getFilePath());
      }
    };
    this.__preparedStmtOfDeleteEpisodeMediaFilesByEpisodeId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows whose language is NULL are never deleted here, because NULL = ? is not true in SQL.
        final String _query = "DELETE FROM downloaded_episode_media_table WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEpisodeMediaFilesByContent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM downloaded_episode_media_table WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDownloadMediaFiles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed regardless of episode, content or
        // language.
        final String _query = "DELETE FROM downloaded_episode_media_table";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DbMediaFile data) {
    // Refuses to run this blocking call from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row written. On a key conflict, the old row has been replaced
      // rather than the insert failing.
      final long _result = __insertionAdapterOfDbMediaFile.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbMediaFile data) {
    __db.assertNotSuspendingTransaction();
    // Stays 0 when no row has the entity's key; otherwise it holds the count returned by handle.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfDbMediaFile.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbMediaFile data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when the key exists, 0 when it does not.
      _total += __updateAdapterOfDbMediaFile.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteEpisodeMediaFilesByEpisodeId(final long episodeId, final String language,
      final Continuation<? super Integer> $completion) {
    // Passing true runs the Callable in a Room transaction context. The explicit begin and end
    // below then nest inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // acquire hands out the shared compiled statement, or a fresh one if it is already in use.
        // Binding replaces the values left from the previous call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpisodeMediaFilesByEpisodeId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, episodeId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, language);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed. The continuation receives
            // that count, which is 0 when nothing matched.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally so the shared statement goes back even when the
          // transaction or the delete throws.
          __preparedStmtOfDeleteEpisodeMediaFilesByEpisodeId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEpisodeMediaFilesByContent(final long contentId, final String language,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Same flow as the episode delete, filtered on contentId instead. Rows with a NULL
        // language are likewise left in place.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpisodeMediaFilesByContent.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, language);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteEpisodeMediaFilesByContent.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearDownloadMediaFiles(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // No parameters to bind, since this statement has no placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDownloadMediaFiles.acquire();
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearDownloadMediaFiles.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object selectDownloadedEpisodes(final long episodeId, final String language,
      final Continuation<? super List<DbMediaFile>> $completion) {
    // The query is acquired and bound on the calling thread before the Callable runs. The
    // Callable's finally block returns it to the pool.
    final String _sql = "SELECT * FROM downloaded_episode_media_table WHERE episodeId = ? AND language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    // Lets coroutine cancellation abort the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction, so the read goes to Room's ordinary query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbMediaFile>>() {
      @Override
      @NonNull
      public List<DbMediaFile> call() throws Exception {
        // false asks DBUtil not to copy the cursor into memory first, so rows are read straight
        // from the live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop. A missing column throws instead
          // of reading the wrong index.
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // The list capacity equals the row count, so it does not resize while the loop adds each
          // row.
          final List<DbMediaFile> _result = new ArrayList<DbMediaFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbMediaFile _item;
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final int _tmpImageHeight;
            _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
            final int _tmpImageWidth;
            _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final String _tmpFolderPath;
            _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
            final String _tmpLanguage;
            // Only language is read with a null check. The other columns are read directly,
            // relying on their stored values being present.
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item = new DbMediaFile(_tmpContentId,_tmpEpisodeId,_tmpRegion,_tmpImageHeight,_tmpImageWidth,_tmpFilePath,_tmpFolderPath,_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, on both the normal and the
          // exception path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object selectDownloadedEpisodesSync(final long episodeId, final String language,
      final Continuation<? super List<DbMediaFile>> $completion) {
    final String _sql = "SELECT * FROM downloaded_episode_media_table WHERE episodeId = ? AND language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // @Transaction: the read runs inside its own transaction on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DbMediaFile>>() {
      @Override
      @NonNull
      public List<DbMediaFile> call() throws Exception {
        // The transaction is opened before the query, so the cursor reads a consistent snapshot
        // until the rows are copied out.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
            final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final List<DbMediaFile> _result = new ArrayList<DbMediaFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DbMediaFile _item;
              final long _tmpContentId;
              _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
              final long _tmpEpisodeId;
              _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
              final String _tmpRegion;
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
              final int _tmpImageHeight;
              _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
              final int _tmpImageWidth;
              _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
              final String _tmpFilePath;
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
              final String _tmpFolderPath;
              _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
              final String _tmpLanguage;
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmpLanguage = null;
              } else {
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
              }
              _item = new DbMediaFile(_tmpContentId,_tmpEpisodeId,_tmpRegion,_tmpImageHeight,_tmpImageWidth,_tmpFilePath,_tmpFolderPath,_tmpLanguage);
              _result.add(_item);
            }
            // Marked successful only after every row has been mapped. An exception in the loop
            // skips this, and endTransaction rolls back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction after the inner finally has closed the cursor and released the
          // statement.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEpisodeMediaFilesByEpisodeIdList(final List<Long> episodeIdList,
      final String language, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The SQL is rebuilt on each call because the number of IN placeholders depends on the
        // list.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM downloaded_episode_media_table WHERE episodeId IN (");
        final int _inputSize = episodeIdList.size();
        // For a list of size 2, the SQL becomes "... episodeId IN (?,?) AND language = ?".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // A fresh statement, not a shared one, so there is nothing to release afterwards.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : episodeIdList) {
          // Each Long is unboxed for bindLong, so a null element throws NullPointerException
          // before anything is deleted.
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // language always takes the slot after the last id. For ids [5, 7], the ids bind at 1 and
        // 2 and language at 3; an empty list puts language at 1.
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEpisodeMediaFilesByContentIdList(final List<Long> contentIdList,
      final String language, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Same construction as the episode-list delete, matched on contentId: for ids [3, 4, 9],
        // language binds at index 4.
        _stringBuilder.append("DELETE FROM downloaded_episode_media_table WHERE contentId IN (");
        final int _inputSize = contentIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : contentIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDownloadedEpisodes(final List<Long> episodeIdList, final String language,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Builds the same statement, with the same binding order, as
        // deleteEpisodeMediaFilesByEpisodeIdList.
        _stringBuilder.append("DELETE FROM downloaded_episode_media_table WHERE episodeId IN (");
        final int _inputSize = episodeIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : episodeIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEpisodeMediaFilesByPath(final List<String> folderPathList,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matched on folderPath alone, with no language filter, so rows of every language under
        // the listed folders are removed.
        _stringBuilder.append("DELETE FROM downloaded_episode_media_table WHERE folderPath IN (");
        final int _inputSize = folderPathList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Paths bind at indices 1 to n in list order. There is no trailing parameter.
        int _argIndex = 1;
        for (String _item : folderPathList) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because this DAO uses no type converters. A database maps this list to the DAO class
    // when checking which converters it needs.
    return Collections.emptyList();
  }
}
