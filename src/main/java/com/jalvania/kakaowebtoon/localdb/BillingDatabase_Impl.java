/*
 * Lets Room create, check and open the SQLite file behind BillingDatabase. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops, validates and opens the single table b_data_table
 * at version 2. createInvalidationTracker tells Room which table to watch, and getBillingDao hands
 * out one BillingDao_Impl, built on first use. clearAllTables empties the table and then compacts
 * the file. Room drives the delegate when the database is first opened, and each hook hands on to
 * any callbacks the builder registered.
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
import com.jalvania.kakaowebtoon.localdb.dao.BillingDao;
import com.jalvania.kakaowebtoon.localdb.dao.BillingDao_Impl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with the one table b_data_table at schema version 2. The CREATE statement is the
 * one BillingDbHelper's 1 to 2 migration runs, so a migrated file passes validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingDatabase_Impl extends BillingDatabase {
  // volatile, so a DAO built inside the lock in getBillingDao is fully visible to threads that
  // read the field without locking.
  private volatile BillingDao _billingDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // On open, RoomOpenHelper compares 2 with the file's version. A new file goes through
    // createAllTables. An older file is upgraded by migrations from the configuration and then
    // checked by onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each type and NOT NULL flag here must agree with onValidateSchema below, or a freshly
        // created file fails its own check. id is the primary key; of the TEXT columns, only
        // billingState is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `b_data_table` (`id` INTEGER NOT NULL, `skuId` TEXT, `price` REAL NOT NULL, `quantity` INTEGER NOT NULL, `siteCode` TEXT, `userId` TEXT, `paymentId` TEXT, `purchaseToken` TEXT, `orderId` TEXT, `amount` REAL NOT NULL, `billingState` TEXT NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row, because INSERT OR REPLACE overwrites the same key.
        // On later opens, RoomOpenHelper compares that row's identity_hash with the first hash
        // passed to it, and a mismatch fails the open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd1fc75a8a6f42f737c3dd9759d2a1f7')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room calls this for a destructive migration. It drops the table, then tells each
        // callback, and RoomOpenHelper creates the tables again afterwards.
        db.execSQL("DROP TABLE IF EXISTS `b_data_table`");
        // mCallbacks is null when the builder added no callbacks, so every callback loop here is
        // guarded.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables on a new file, so the callbacks already see b_data_table.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is set up and before the callbacks run, so both can
        // already query through Room.
        mDatabase = db;
        // Sets up, on this connection, the tracking Room uses to tell observers about writes to
        // b_data_table.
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
        // Drops Room's FTS sync triggers before any migration runs. This schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // There is nothing to restore after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo and compares it with what TableInfo.read finds in the file:
      // column names, types, NOT NULL flags and primary key positions, plus foreign keys and
      // indices, both empty here. A migration that leaves price nullable, for example, fails at
      // this point.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsBDataTable = new HashMap<String, TableInfo.Column>(12);
        // Column arguments are name, type, not-null, primary key position (1 for id, 0 for every
        // other column), default value (none) and origin.
        _columnsBDataTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("skuId", new TableInfo.Column("skuId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("siteCode", new TableInfo.Column("siteCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("paymentId", new TableInfo.Column("paymentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("billingState", new TableInfo.Column("billingState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBDataTable.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBDataTable = new TableInfo("b_data_table", _columnsBDataTable, _foreignKeysBDataTable, _indicesBDataTable);
        final TableInfo _existingBDataTable = TableInfo.read(db, "b_data_table");
        // Any difference fails the open. The message names the entity class DbBillingRequest and
        // prints the expected and found tables.
        if (!_infoBDataTable.equals(_existingBDataTable)) {
          return new RoomOpenHelper.ValidationResult(false, "b_data_table(com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest).\n"
                  + " Expected:\n" + _infoBDataTable + "\n"
                  + " Found:\n" + _existingBDataTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bd1fc75a8a6f42f737c3dd9759d2a1f7", "1330c06b1b318eea7389e47f0f10ed2a");
    // The file is named by config.name and opened with the callback above. The helper factory
    // comes from the configuration, so Room decides which SQLite helper actually opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views; observers are
    // notified only for b_data_table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "b_data_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, endTransaction runs without setTransactionSuccessful and the delete
      // is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `b_data_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, the FULL checkpoint writes the WAL back into the main file
      // and VACUUM shrinks it. VACUUM is skipped while an outer transaction is still open, because
      // SQLite does not allow VACUUM inside a transaction.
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
    // Room checks that every type converter BillingDao_Impl lists was supplied to the builder.
    _typeConvertersMap.put(BillingDao.class, BillingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This database has no auto migrations and no specs, so moving from version 1 depends on the
    // migrations added to the builder.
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
  public BillingDao getBillingDao() {
    // Double-checked creation: the fast path reads the volatile field without locking. Inside the
    // lock the field is checked again, so two threads racing here still end up sharing one
    // BillingDao_Impl.
    if (_billingDao != null) {
      return _billingDao;
    } else {
      synchronized(this) {
        if(_billingDao == null) {
          _billingDao = new BillingDao_Impl(this);
        }
        return _billingDao;
      }
    }
  }
}
