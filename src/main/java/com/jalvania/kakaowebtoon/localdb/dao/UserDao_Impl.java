/*
 * Maps one user record between the DbUser entity and the SQLite table user_table, so the rest of
 * the app can store, change, clear and read the signed-in user. Writes of a whole entity go
 * through three adapters that bind every DbUser field to a fixed placeholder order, while the
 * partial updates use reusable SQL statements bound by hand. Each write runs in its own
 * transaction that commits only if the statement finishes without throwing. Booleans are stored as
 * integers through DataConverter on the entity paths and as inline 1 or 0 in updateLoginUser.
 * Reads turn the first row back into a DbUser, or null when the table is empty.
 */
package com.jalvania.kakaowebtoon.localdb.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvania.kakaowebtoon.localdb.converter.DataConverter;
import com.jalvania.kakaowebtoon.localdb.entity.DbUser;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation whose blocking methods assert that no suspending transaction is open,
 * while updateAccessToken and logout run as suspend functions through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that owns the connection and transactions; every adapter and shared statement below
  // is bound to it in the constructor.
  private final RoomDatabase __db;

  // Converts the boolean fields to integers on write (toInt) and back on read (toBoolean); both
  // directions must stay consistent or stored flags will read back wrong.
  private final DataConverter __dataConverter = new DataConverter();

  // Inserts a full DbUser and returns the new row id.
  private final EntityInsertionAdapter<DbUser> __insertionAdapterOfDbUser;

  // Deletes by primary key only; the other DbUser fields are never read for deletion.
  private final EntityDeletionOrUpdateAdapter<DbUser> __deletionAdapterOfDbUser;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<DbUser> __updateAdapterOfDbUser;

  // The three shared statements below are compiled once and reused: acquire hands out the
  // statement, and release must be called afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLoginUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAccessToken;

  private final SharedSQLiteStatement __preparedStmtOfLogout;

  // Only builds the adapter and statement objects; no SQL runs here, and each query string is
  // asked for through createQuery when its statement is needed.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbUser = new EntityInsertionAdapter<DbUser>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE means a row that conflicts on a key is removed and the new one
        // written, so inserting a DbUser with an id already stored replaces that user instead of
        // failing. The 25 placeholders follow the column list, and bind must fill them in the same
        // order.
        return "INSERT OR REPLACE INTO `user_table` (`id`,`uid`,`csId`,`accessToken`,`email`,`created`,`deviceRegisterLimit`,`deviceRemoveLimitPerMonth`,`joinMethod`,`language`,`loginMethod`,`providerId`,`loginMethodInfos`,`phoneChangeAllowed`,`redeemCode`,`region`,`sessions`,`termVersion`,`userNick`,`userProfileUrl`,`userStatus`,`birthDate`,`isAdult`,`isChild`,`identityVerified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbUser value) {
        // Fields bound straight with bindString are treated as never null here; bindString rejects
        // a null argument, so a null uid, csId, accessToken, email, created, userNick or
        // userStatus makes the insert throw.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUid());
        stmt.bindString(3, value.getCsId());
        stmt.bindString(4, value.getAccessToken());
        stmt.bindString(5, value.getEmail());
        stmt.bindString(6, value.getCreated());
        stmt.bindLong(7, value.getDeviceRegisterLimit());
        stmt.bindLong(8, value.getDeviceRemoveLimitPerMonth());
        // Optional text fields are checked first so a null value is stored as SQL NULL rather than
        // passed to bindString.
        if (value.getJoinMethod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJoinMethod());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguage());
        }
        if (value.getLoginMethod() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLoginMethod());
        }
        if (value.getProviderId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProviderId());
        }
        if (value.getLoginMethodInfos() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLoginMethodInfos());
        }
        // Boolean stored as an integer through the converter; getLoginUser reverses this with
        // toBoolean.
        stmt.bindLong(14, __dataConverter.toInt(value.getPhoneChangeAllowed()));
        if (value.getRedeemCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRedeemCode());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRegion());
        }
        if (value.getSessions() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessions());
        }
        stmt.bindLong(18, value.getTermVersion());
        stmt.bindString(19, value.getUserNick());
        if (value.getUserProfileUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserProfileUrl());
        }
        stmt.bindString(21, value.getUserStatus());
        if (value.getBirthDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBirthDate());
        }
        // The three flags isAdult, isChild and identityVerified at positions 23 to 25 use the same
        // converter encoding as phoneChangeAllowed.
        stmt.bindLong(23, __dataConverter.toInt(value.isAdult()));
        stmt.bindLong(24, __dataConverter.toInt(value.isChild()));
        stmt.bindLong(25, __dataConverter.toInt(value.getIdentityVerified()));
      }
    };
    this.__deletionAdapterOfDbUser = new EntityDeletionOrUpdateAdapter<DbUser>(__db) {
      @Override
      protected String createQuery() {
        // Matches on id alone, so delete returns 0 when no row has that id and leaves the table
        // unchanged.
        return "DELETE FROM `user_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbUser value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDbUser = new EntityDeletionOrUpdateAdapter<DbUser>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw. There are 26
        // placeholders: 25 for SET and one more for the WHERE id.
        return "UPDATE OR ABORT `user_table` SET `id` = ?,`uid` = ?,`csId` = ?,`accessToken` = ?,`email` = ?,`created` = ?,`deviceRegisterLimit` = ?,`deviceRemoveLimitPerMonth` = ?,`joinMethod` = ?,`language` = ?,`loginMethod` = ?,`providerId` = ?,`loginMethodInfos` = ?,`phoneChangeAllowed` = ?,`redeemCode` = ?,`region` = ?,`sessions` = ?,`termVersion` = ?,`userNick` = ?,`userProfileUrl` = ?,`userStatus` = ?,`birthDate` = ?,`isAdult` = ?,`isChild` = ?,`identityVerified` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbUser value) {
        // Positions 1 to 25 repeat the insert binding exactly, so a new column must be added to
        // both adapters in the same slot.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUid());
        stmt.bindString(3, value.getCsId());
        stmt.bindString(4, value.getAccessToken());
        stmt.bindString(5, value.getEmail());
        stmt.bindString(6, value.getCreated());
        stmt.bindLong(7, value.getDeviceRegisterLimit());
        stmt.bindLong(8, value.getDeviceRemoveLimitPerMonth());
        if (value.getJoinMethod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJoinMethod());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguage());
        }
        if (value.getLoginMethod() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLoginMethod());
        }
        if (value.getProviderId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProviderId());
        }
        if (value.getLoginMethodInfos() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLoginMethodInfos());
        }
        stmt.bindLong(14, __dataConverter.toInt(value.getPhoneChangeAllowed()));
        if (value.getRedeemCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRedeemCode());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRegion());
        }
        if (value.getSessions() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessions());
        }
        stmt.bindLong(18, value.getTermVersion());
        stmt.bindString(19, value.getUserNick());
        if (value.getUserProfileUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserProfileUrl());
        }
        stmt.bindString(21, value.getUserStatus());
        if (value.getBirthDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBirthDate());
        }
        stmt.bindLong(23, __dataConverter.toInt(value.isAdult()));
        stmt.bindLong(24, __dataConverter.toInt(value.isChild()));
        stmt.bindLong(25, __dataConverter.toInt(value.getIdentityVerified()));
        // The id is bound a second time for WHERE; for a DbUser with id 7 the statement sets every
        // column and then matches id = 7, and if no such row exists nothing is written and 0 is
        // returned.
        stmt.bindLong(26, value.getId());
      }
    };
    this.__preparedStmtOfUpdateLoginUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // 22 columns are set and id goes in the 23rd placeholder. accessToken and birthDate are
        // not in the SET list, so this statement leaves them as they were.
        final String _query = "\n        UPDATE user_table SET\n        uid = ?,\n        csId = ?,\n        email = ?,\n        created = ?,\n        deviceRegisterLimit = ?,\n        deviceRemoveLimitPerMonth = ?,\n        joinMethod = ?,\n        language = ?,\n        loginMethod = ?,\n        providerId = ?,\n        loginMethodInfos = ?,\n        phoneChangeAllowed = ?,\n        redeemCode = ?,\n        region = ?,\n        sessions = ?,\n        termVersion = ?,\n        userNick = ?,\n        userProfileUrl = ?,\n        userStatus = ?,\n        isAdult = ?,\n        isChild = ?,\n        identityVerified = ?\n        WHERE id = ?\n    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAccessToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the token of one row; placeholder 1 is the token and placeholder 2 the id.
        final String _query = "UPDATE user_table SET accessToken = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLogout = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it applies to every row of the table, and it takes no arguments.
        // id, uid, csId, email and loginMethod are not listed and keep their values.
        final String _query = "\n        UPDATE user_table SET\n            created = '',\n            deviceRegisterLimit = '',\n            deviceRemoveLimitPerMonth = '',\n            joinMethod = '',\n            language = '',\n            providerId = '',\n            loginMethodInfos = '',\n            phoneChangeAllowed = '',\n            redeemCode = '',\n            region = '',\n            sessions = '',\n            termVersion = '',\n            userNick = '',\n            userProfileUrl = '',\n            userStatus = '',\n            birthDate = '',\n            isAdult = 0,\n            isChild = 0,\n            identityVerified = 0,\n            accessToken = ''\n    ";
        return _query;
      }
    };
  }

  // Blocking insert inside a transaction; the returned value is the row id from insertAndReturnId.
  @Override
  public long insert(final DbUser data) {
    // Throws if called while a coroutine-based transaction is open on this database, because a
    // blocking call there could wait on the connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDbUser.insertAndReturnId(data);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed, which is 0 or 1 since the match is on id.
  @Override
  public int delete(final DbUser data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfDbUser.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed; 0 means no stored row had the entity's id, and no row is
  // created in that case.
  @Override
  public int update(final DbUser data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfDbUser.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking partial update of the row with the given id, keeping its accessToken and birthDate.
  // The same rules as the entity bindings apply: non-null String parameters go to bindString
  // directly and nullable ones are checked first.
  @Override
  public int updateLoginUser(final long id, final String uid, final String csId, final String email,
      final String created, final int deviceRegisterLimit, final int deviceRemoveLimitPerMonth,
      final String joinMethod, final String language, final String loginMethod,
      final String providerId, final String loginMethodInfos, final boolean phoneChangeAllowed,
      final String redeemCode, final String region, final String sessions, final int termVersion,
      final String userNick, final String userProfileUrl, final String userStatus,
      final boolean isAdult, final boolean isChild, final boolean identityVerified) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is shared, so it must be released in the outer finally below even
    // when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoginUser.acquire();
    // Each _argIndex must equal the placeholder position in the SET list: uid is 1, csId is 2, and
    // so on down to id at 23.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, uid);
    _argIndex = 2;
    _stmt.bindString(_argIndex, csId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, email);
    _argIndex = 4;
    _stmt.bindString(_argIndex, created);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, deviceRegisterLimit);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, deviceRemoveLimitPerMonth);
    _argIndex = 7;
    if (joinMethod == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, joinMethod);
    }
    _argIndex = 8;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    _argIndex = 9;
    if (loginMethod == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginMethod);
    }
    _argIndex = 10;
    if (providerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, providerId);
    }
    _argIndex = 11;
    if (loginMethodInfos == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loginMethodInfos);
    }
    _argIndex = 12;
    // Converted inline rather than through DataConverter: true binds 1, false binds 0.
    final int _tmp = phoneChangeAllowed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 13;
    if (redeemCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, redeemCode);
    }
    _argIndex = 14;
    if (region == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, region);
    }
    _argIndex = 15;
    if (sessions == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessions);
    }
    _argIndex = 16;
    _stmt.bindLong(_argIndex, termVersion);
    _argIndex = 17;
    _stmt.bindString(_argIndex, userNick);
    _argIndex = 18;
    if (userProfileUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userProfileUrl);
    }
    _argIndex = 19;
    _stmt.bindString(_argIndex, userStatus);
    _argIndex = 20;
    final int _tmp_1 = isAdult ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 21;
    final int _tmp_2 = isChild ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 22;
    final int _tmp_3 = identityVerified ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    // The id fills the last placeholder, the one used by WHERE id = ?.
    _argIndex = 23;
    _stmt.bindLong(_argIndex, id);
    // Outer finally releases the statement; inner finally ends the transaction, rolling back if
    // setTransactionSuccessful was not reached.
    try {
      __db.beginTransaction();
      try {
        // Number of rows updated: 1 when a user with this id exists, 0 otherwise.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLoginUser.release(_stmt);
    }
  }

  // Suspend function in its Java form: the Continuation receives the Integer count, and the
  // returned Object is either that result or the coroutine suspension marker. The true flag asks
  // CoroutinesRoom to run the Callable inside a transaction context.
  @Override
  public Object updateAccessToken(final long id, final String accessToken,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired inside call, so binding and execution happen on the thread
        // that runs the Callable, not on the caller's thread.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccessToken.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, accessToken);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Boxed count of updated rows, 0 when no row has this id.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateAccessToken.release(_stmt);
        }
      }
    }, continuation);
  }

  // Suspend form of the table-wide clear; since the statement has no WHERE, the count it returns
  // is the number of rows in user_table.
  @Override
  public Object logout(final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // No arguments to bind, so the acquired statement is executed as-is and then released.
        final SupportSQLiteStatement _stmt = __preparedStmtOfLogout.acquire();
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
          __preparedStmtOfLogout.release(_stmt);
        }
      }
    }, continuation);
  }

  // Blocking read of one row. LIMIT 1 without ORDER BY gives no defined choice if more than one
  // row is stored; an empty table yields null.
  @Override
  public DbUser getLoginUser() {
    final String _sql = "SELECT * FROM user_table LIMIT 1";
    // Pooled query object with zero bound arguments; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index lookup throws if the column is missing, so a schema that no longer matches
      // fails here before any value is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCsId = CursorUtil.getColumnIndexOrThrow(_cursor, "csId");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDeviceRegisterLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRegisterLimit");
      final int _cursorIndexOfDeviceRemoveLimitPerMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRemoveLimitPerMonth");
      final int _cursorIndexOfJoinMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "joinMethod");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfLoginMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "loginMethod");
      final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerId");
      final int _cursorIndexOfLoginMethodInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "loginMethodInfos");
      final int _cursorIndexOfPhoneChangeAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneChangeAllowed");
      final int _cursorIndexOfRedeemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemCode");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
      final int _cursorIndexOfTermVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "termVersion");
      final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
      final int _cursorIndexOfUserProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileUrl");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
      final int _cursorIndexOfIsChild = CursorUtil.getColumnIndexOrThrow(_cursor, "isChild");
      final int _cursorIndexOfIdentityVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "identityVerified");
      final DbUser _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        // Columns that are never null on write are read without an isNull check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpCsId;
        _tmpCsId = _cursor.getString(_cursorIndexOfCsId);
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final int _tmpDeviceRegisterLimit;
        _tmpDeviceRegisterLimit = _cursor.getInt(_cursorIndexOfDeviceRegisterLimit);
        final int _tmpDeviceRemoveLimitPerMonth;
        _tmpDeviceRemoveLimitPerMonth = _cursor.getInt(_cursorIndexOfDeviceRemoveLimitPerMonth);
        final String _tmpJoinMethod;
        // Nullable text columns are checked with isNull so SQL NULL becomes Java null instead of
        // relying on getString.
        if (_cursor.isNull(_cursorIndexOfJoinMethod)) {
          _tmpJoinMethod = null;
        } else {
          _tmpJoinMethod = _cursor.getString(_cursorIndexOfJoinMethod);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpLoginMethod;
        if (_cursor.isNull(_cursorIndexOfLoginMethod)) {
          _tmpLoginMethod = null;
        } else {
          _tmpLoginMethod = _cursor.getString(_cursorIndexOfLoginMethod);
        }
        final String _tmpProviderId;
        if (_cursor.isNull(_cursorIndexOfProviderId)) {
          _tmpProviderId = null;
        } else {
          _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        }
        final String _tmpLoginMethodInfos;
        if (_cursor.isNull(_cursorIndexOfLoginMethodInfos)) {
          _tmpLoginMethodInfos = null;
        } else {
          _tmpLoginMethodInfos = _cursor.getString(_cursorIndexOfLoginMethodInfos);
        }
        final boolean _tmpPhoneChangeAllowed;
        final int _tmp;
        // Stored integer turned back into a boolean by the converter, mirroring the toInt call on
        // write.
        _tmp = _cursor.getInt(_cursorIndexOfPhoneChangeAllowed);
        _tmpPhoneChangeAllowed = __dataConverter.toBoolean(_tmp);
        final String _tmpRedeemCode;
        if (_cursor.isNull(_cursorIndexOfRedeemCode)) {
          _tmpRedeemCode = null;
        } else {
          _tmpRedeemCode = _cursor.getString(_cursorIndexOfRedeemCode);
        }
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        final String _tmpSessions;
        if (_cursor.isNull(_cursorIndexOfSessions)) {
          _tmpSessions = null;
        } else {
          _tmpSessions = _cursor.getString(_cursorIndexOfSessions);
        }
        final int _tmpTermVersion;
        _tmpTermVersion = _cursor.getInt(_cursorIndexOfTermVersion);
        final String _tmpUserNick;
        _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
        final String _tmpUserProfileUrl;
        if (_cursor.isNull(_cursorIndexOfUserProfileUrl)) {
          _tmpUserProfileUrl = null;
        } else {
          _tmpUserProfileUrl = _cursor.getString(_cursorIndexOfUserProfileUrl);
        }
        final String _tmpUserStatus;
        _tmpUserStatus = _cursor.getString(_cursorIndexOfUserStatus);
        final String _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate);
        }
        final boolean _tmpIsAdult;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdult);
        _tmpIsAdult = __dataConverter.toBoolean(_tmp_1);
        final boolean _tmpIsChild;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChild);
        _tmpIsChild = __dataConverter.toBoolean(_tmp_2);
        final boolean _tmpIdentityVerified;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIdentityVerified);
        _tmpIdentityVerified = __dataConverter.toBoolean(_tmp_3);
        // Arguments are positional and must follow the DbUser constructor order, which matches the
        // table's column order.
        _result = new DbUser(_tmpId,_tmpUid,_tmpCsId,_tmpAccessToken,_tmpEmail,_tmpCreated,_tmpDeviceRegisterLimit,_tmpDeviceRemoveLimitPerMonth,_tmpJoinMethod,_tmpLanguage,_tmpLoginMethod,_tmpProviderId,_tmpLoginMethodInfos,_tmpPhoneChangeAllowed,_tmpRedeemCode,_tmpRegion,_tmpSessions,_tmpTermVersion,_tmpUserNick,_tmpUserProfileUrl,_tmpUserStatus,_tmpBirthDate,_tmpIsAdult,_tmpIsChild,_tmpIdentityVerified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including exceptions, closing the cursor and returning the query
      // object to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so no type converters are reported as required by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
