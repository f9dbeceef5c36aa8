/*
 * Builds the SQLite store for billing records on Room. createOpenHelper wraps a RoomOpenHelper
 * delegate in the configured helper factory, and that delegate creates, drops, validates and opens
 * the single IAPTransaction table. The invalidation tracker watches that same table,
 * clearAllTables empties it, and billingTransactionDao lazily hands out one DAO that shares this
 * database. The schema is version 1 and declares no auto-migrations or migration specs.
 */
package com.jalvania.billing.db;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingDatabase_Impl extends BillingDatabase {
    private volatile BillingTransactionDao _billingTransactionDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 plus two hash strings. RoomOpenHelper compares the first with the value that
        // createAllTables writes into room_master_table, which decides whether to create, migrate
        // or just validate.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void createAllTables(SupportSQLiteDatabase db) {
                // creditId is the primary key, so two rows can never share a creditId. data is the
                // only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `IAPTransaction` (`creditId` TEXT NOT NULL, `productId` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`creditId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id keeps room_master_table at one row, and INSERT OR REPLACE
                // overwrites it when creation repeats.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9bae71e70b0211c522e5e0e0e577184')");
            }

            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `IAPTransaction`");
                // Callbacks are told of a destructive migration only after the table has been
                // dropped.
                List<? extends RoomDatabase.Callback> callbacks = BillingDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> callbacks = BillingDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker must be set up before user callbacks run,
                // so those callbacks already see a usable database.
                BillingDatabase_Impl.this.mDatabase = db;
                BillingDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = BillingDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Builds the expected layout of three TEXT columns, with creditId as primary key
            // position 1 and no foreign keys or indices. It compares that layout with what
            // TableInfo.read finds on disk, and any difference fails with a message showing both.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(3);
                hashMap.put("creditId", new TableInfo.Column("creditId", "TEXT", true, 1, null, 1));
                hashMap.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
                hashMap.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("IAPTransaction", hashMap, hashSet, hashSet2);
                TableInfo read = TableInfo.read(db, "IAPTransaction");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "IAPTransaction(com.jalvania.billing.db.BillingTransactionEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b9bae71e70b0211c522e5e0e0e577184", "09e76fa89a0d44915543497488db29f1");
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // No view mappings or shadow tables are declared, so IAPTransaction is the only table
        // whose writes notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[]{"IAPTransaction"});
    }

    /**
     * Deletes every row inside a transaction. The finally block then forces a full WAL checkpoint
     * and vacuums the file. assertNotMainThread makes a call from the main thread throw before any
     * work starts.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `IAPTransaction`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped when an outer
            // transaction opened by the caller is still active.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // This DAO needs no type converters (its list is empty), so Room has nothing extra to
        // supply for it.
        hashMap.put(BillingTransactionDao.class, BillingTransactionDao_Impl.getRequiredConverters());
        return hashMap;
    }

    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    /**
     * Double-checked locking. The volatile read skips the lock once the field is set, and the
     * recheck inside synchronized makes sure only one DAO instance is ever created for this
     * database.
     */
    public BillingTransactionDao billingTransactionDao() {
        if (this._billingTransactionDao != null) {
            return this._billingTransactionDao;
        }
        synchronized (this) {
            if (this._billingTransactionDao == null) {
                this._billingTransactionDao = new BillingTransactionDao_Impl(this);
            }
            return this._billingTransactionDao;
        }
    }
}
