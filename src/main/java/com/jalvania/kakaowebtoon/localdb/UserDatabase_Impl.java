/*
 * Sets up a single-table user database at schema version 1 and the SQLite open helper that
 * creates, validates and opens it. The RoomOpenHelper delegate creates user_table and the master
 * row on first open, drops user_table on a destructive migration, and checks the on-disk table
 * against an expected column map before the database is used. onOpen stores the handle and starts
 * the invalidation tracker that watches user_table. The DAO is built on first request under a lock
 * and kept in a volatile field. clearAllTables empties the table in a transaction, then
 * checkpoints and vacuums.
 */
package com.jalvania.kakaowebtoon.localdb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.jalvania.kakaowebtoon.localdb.dao.UserDao;
import com.jalvania.kakaowebtoon.localdb.dao.UserDao_Impl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with the one table user_table at schema version 1, the columns UserDao_Impl reads
 * and writes. It creates the DAO lazily and validates the on-disk schema when opening.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDatabase_Impl extends UserDatabase {
  // Volatile so that a DAO assigned inside the synchronized block in getUserDao is seen fully
  // built by threads that read it on the unlocked fast path.
  private volatile UserDao _userDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries the schema version. The first hash passed after the delegate is the same
    // value createAllTables writes into room_master_table, and RoomOpenHelper compares the two on
    // open, so any schema change must update both together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must agree with the map in onValidateSchema, or a
        // freshly created database fails its own validation; id is the only primary-key column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER NOT NULL, `uid` TEXT NOT NULL, `csId` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `email` TEXT NOT NULL, `created` TEXT NOT NULL, `deviceRegisterLimit` INTEGER NOT NULL, `deviceRemoveLimitPerMonth` INTEGER NOT NULL, `joinMethod` TEXT, `language` TEXT, `loginMethod` TEXT, `providerId` TEXT, `loginMethodInfos` TEXT, `phoneChangeAllowed` INTEGER NOT NULL, `redeemCode` TEXT, `region` TEXT, `sessions` TEXT, `termVersion` INTEGER NOT NULL, `userNick` TEXT NOT NULL, `userProfileUrl` TEXT, `userStatus` TEXT NOT NULL, `birthDate` TEXT, `isAdult` INTEGER NOT NULL, `isChild` INTEGER NOT NULL, `identityVerified` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single identity row, so running this
        // again overwrites that row instead of adding another.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef8f85a934dcecaad4b6ea0e4e539609')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only user_table is dropped here; room_master_table stays and is rewritten by
        // createAllTables when the tables are recreated.
        db.execSQL("DROP TABLE IF EXISTS `user_table`");
        // mCallbacks is null when no callbacks were registered, hence the check before each loop
        // over it.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the invalidation tracker set up before user callbacks run, so
        // an onOpen callback can already use the database and have its writes tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers before a migration runs; onPostMigrate then has
        // nothing to do.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected shape of user_table. The capacity of 25 equals the number of columns put below,
        // so the map does not resize.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(25);
        // The fourth argument is the primary-key position: 1 for id and 0 for every other column.
        // The third argument is true where the CREATE statement says NOT NULL.
        _columnsUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("csId", new TableInfo.Column("csId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("created", new TableInfo.Column("created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("deviceRegisterLimit", new TableInfo.Column("deviceRegisterLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("deviceRemoveLimitPerMonth", new TableInfo.Column("deviceRemoveLimitPerMonth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From here, false marks the columns the CREATE statement leaves nullable, such as
        // joinMethod; a mismatch in either direction fails validation.
        _columnsUserTable.put("joinMethod", new TableInfo.Column("joinMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("loginMethod", new TableInfo.Column("loginMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("providerId", new TableInfo.Column("providerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("loginMethodInfos", new TableInfo.Column("loginMethodInfos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("phoneChangeAllowed", new TableInfo.Column("phoneChangeAllowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("redeemCode", new TableInfo.Column("redeemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("sessions", new TableInfo.Column("sessions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("termVersion", new TableInfo.Column("termVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("userNick", new TableInfo.Column("userNick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("userProfileUrl", new TableInfo.Column("userProfileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("userStatus", new TableInfo.Column("userStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("isChild", new TableInfo.Column("isChild", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("identityVerified", new TableInfo.Column("identityVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the expected table has no foreign keys or indices; one present
        // on disk makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        // Reads the live column, foreign-key and index definitions of user_table so they can be
        // compared with the expected TableInfo.
        final TableInfo _existingUserTable = TableInfo.read(db, "user_table");
        if (!_infoUserTable.equals(_existingUserTable)) {
          // A false result makes RoomOpenHelper refuse to open the database. The message prints
          // both descriptions so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.jalvania.kakaowebtoon.localdb.entity.DbUser).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ef8f85a934dcecaad4b6ea0e4e539609", "467cd89ed42f9a0967b19f3dac89e090");
    // The helper opens the file named config.name and routes create, upgrade and open events
    // through the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only user_table is observed, with no FTS shadow tables or views mapped onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database configuration allows main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the write-ahead log is written back to
      // the main file. VACUUM runs only when no outer transaction is still open, because SQLite
      // cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes it declares, so the database can check that each
    // one was supplied.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because this schema declares no auto-migrations. getAutoMigrations below returns an
    // empty list for the same reason.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UserDao getUserDao() {
    // Fast path without locking once the DAO exists.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one UserDao_Impl.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
