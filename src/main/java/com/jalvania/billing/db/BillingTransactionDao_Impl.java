/*
 * Reads and writes IAPTransaction rows through methods that take a Continuation. Each one wraps
 * its work in a Callable and runs it with CoroutinesRoom.execute: writes run in a transaction, and
 * reads carry a cancellation signal. The data column holds a map that BillingDBDataConverter turns
 * into text, and every read converts it back. Upserts pair an insertion adapter with an update
 * adapter, and deletes reuse one shared prepared statement. The read Callables release the query
 * objects that the public methods acquire.
 */
package com.jalvania.billing.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BillingTransactionDao_Impl implements BillingTransactionDao {
    /**
     * One converter instance serves both bind methods and both read Callables, turning the data
     * map to text and back.
     */
    private final BillingDBDataConverter __billingDBDataConverter = new BillingDBDataConverter();
    private final RoomDatabase __db;
    /**
     * A single compiled statement is reused across calls. Every acquire must be matched by a
     * release so that the next call can take it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final EntityUpsertionAdapter<BillingTransactionEntity> __upsertionAdapterOfBillingTransactionEntity;

    class DeleteByIdStatement extends SharedSQLiteStatement {
        DeleteByIdStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        public String createQuery() {
            // "IS ?" also matches a NULL parameter. Because creditId is NOT NULL, it acts as plain
            // equality here.
            return "DELETE FROM IAPTransaction WHERE creditId IS ?";
        }
    }

    class TransactionInsertionAdapter extends EntityInsertionAdapter<BillingTransactionEntity> {
        TransactionInsertionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        protected String createQuery() {
            return "INSERT INTO `IAPTransaction` (`creditId`,`productId`,`data`) VALUES (?,?,?)";
        }

        /**
         * Bind positions follow the column order of the INSERT. A null result from hashMapToString
         * is stored as SQL NULL, which the data column allows.
         */
        protected void bind(SupportSQLiteStatement statement, BillingTransactionEntity entity) {
            statement.bindString(1, entity.getCreditId());
            statement.bindString(2, entity.getProductId());
            String hashMapToString = BillingTransactionDao_Impl.this.__billingDBDataConverter.hashMapToString(entity.getData());
            if (hashMapToString == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, hashMapToString);
            }
        }
    }

    class TransactionUpdateAdapter extends EntityDeletionOrUpdateAdapter<BillingTransactionEntity> {
        TransactionUpdateAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        protected String createQuery() {
            return "UPDATE `IAPTransaction` SET `creditId` = ?,`productId` = ?,`data` = ? WHERE `creditId` = ?";
        }

        protected void bind(SupportSQLiteStatement statement, BillingTransactionEntity entity) {
            statement.bindString(1, entity.getCreditId());
            statement.bindString(2, entity.getProductId());
            String hashMapToString = BillingTransactionDao_Impl.this.__billingDBDataConverter.hashMapToString(entity.getData());
            if (hashMapToString == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, hashMapToString);
            }
            // The fourth parameter is the WHERE key. The row is found by the entity's own
            // creditId, and only productId and data actually change.
            statement.bindString(4, entity.getCreditId());
        }
    }

    class DeleteByIdCallable implements Callable<Unit> {
        final long id;

        DeleteByIdCallable(long id) {
            this.id = id;
        }

        public Unit call() throws Exception {
            SupportSQLiteStatement acquire = BillingTransactionDao_Impl.this.__preparedStmtOfDeleteById.acquire();
            // The parameter is bound before the transaction starts. The outer finally returns the
            // statement even if beginTransaction or the delete throws.
            acquire.bindLong(1, this.id);
            try {
                BillingTransactionDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    BillingTransactionDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BillingTransactionDao_Impl.this.__db.endTransaction();
                }
            } finally {
                BillingTransactionDao_Impl.this.__preparedStmtOfDeleteById.release(acquire);
            }
        }
    }

    class UpsertCallable implements Callable<Unit> {
        final BillingTransactionEntity transaction;

        UpsertCallable(BillingTransactionEntity transaction) {
            this.transaction = transaction;
        }

        public Unit call() throws Exception {
            // The transaction makes the insert, or its update fallback, atomic.
            // setTransactionSuccessful is reached only if upsert returns, so a failure ends the
            // transaction without committing.
            BillingTransactionDao_Impl.this.__db.beginTransaction();
            try {
                BillingTransactionDao_Impl.this.__upsertionAdapterOfBillingTransactionEntity.upsert(this.transaction);
                BillingTransactionDao_Impl.this.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                BillingTransactionDao_Impl.this.__db.endTransaction();
            }
        }
    }

    class GetAllTransactionsCallable implements Callable<List<BillingTransactionEntity>> {
        final RoomSQLiteQuery statement;

        GetAllTransactionsCallable(RoomSQLiteQuery statement) {
            this.statement = statement;
        }

        public List<BillingTransactionEntity> call() throws Exception {
            Cursor query = DBUtil.query(BillingTransactionDao_Impl.this.__db, this.statement, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "creditId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "productId");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "data");
                // getCount sizes the list up front. An empty table gives an empty list, never
                // null.
                List<BillingTransactionEntity> arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    String string = query.getString(columnIndexOrThrow);
                    String string2 = query.getString(columnIndexOrThrow2);
                    // A NULL data column is passed to toHashMAp as null rather than read as a
                    // string.
                    String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                    arrayList.add(new BillingTransactionEntity(string, string2, BillingTransactionDao_Impl.this.__billingDBDataConverter.toHashMAp(string3)));
                }
                // The cursor and the query are released on the normal path and also in the catch,
                // before a read failure is rethrown.
                query.close();
                this.statement.release();
                return arrayList;
            } catch (Throwable th) {
                query.close();
                this.statement.release();
                throw th;
            }
        }
    }

    class FindByIdCallable implements Callable<BillingTransactionEntity> {
        final RoomSQLiteQuery _statement;

        FindByIdCallable(RoomSQLiteQuery statement) {
            this._statement = statement;
        }

        public BillingTransactionEntity call() throws Exception {
            String str;
            Cursor query = DBUtil.query(BillingTransactionDao_Impl.this.__db, this._statement, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "creditId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "productId");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "data");
                BillingTransactionEntity billingTransactionEntity = null;
                // Only the first row is read, because the query already limits results to one. If
                // nothing matches, the method returns null.
                if (query.moveToFirst()) {
                    String string = query.getString(columnIndexOrThrow);
                    String string2 = query.getString(columnIndexOrThrow2);
                    if (query.isNull(columnIndexOrThrow3)) {
                        str = null;
                    } else {
                        str = query.getString(columnIndexOrThrow3);
                    }
                    billingTransactionEntity = new BillingTransactionEntity(string, string2, BillingTransactionDao_Impl.this.__billingDBDataConverter.toHashMAp(str));
                }
                return billingTransactionEntity;
            } finally {
                query.close();
                this._statement.release();
            }
        }
    }

    public BillingTransactionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfDeleteById = new DeleteByIdStatement(__db);
        // The upsertion adapter tries the insert first and falls back to the update adapter when
        // the primary key already exists.
        this.__upsertionAdapterOfBillingTransactionEntity = new EntityUpsertionAdapter<>(new TransactionInsertionAdapter(__db), new TransactionUpdateAdapter(__db));
    }

    public Object deleteById(long id, Continuation<? super Unit> continuation) {
        // true marks this as a write, so Room runs the Callable in its transaction context. The
        // returned Object is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new DeleteByIdCallable(id), continuation);
    }

    public Object upsert(BillingTransactionEntity transaction, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new UpsertCallable(transaction), continuation);
    }

    public Object getAllTransactions(Continuation<? super List<BillingTransactionEntity>> continuation) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM IAPTransaction", 0);
        // false marks this as a read. The cancellation signal lets a cancelled coroutine abort the
        // running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new GetAllTransactionsCallable(_statement), continuation);
    }

    public Object findById(String productId, Continuation<? super BillingTransactionEntity> continuation) {
        // Among rows with the given productId, this returns the one with the greatest creditId in
        // text order. For example, with creditIds "9" and "10" the row with "9" is returned,
        // because "9" sorts after "10" as text.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * \n        FROM IAPTransaction \n        WHERE productId IS ? \n        ORDER BY creditId DESC\n        LIMIT 1\n    ", 1);
        _statement.bindString(1, productId);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new FindByIdCallable(_statement), continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // This empty list is what BillingDatabase_Impl reports for this DAO in
        // getRequiredTypeConverters.
        return Collections.emptyList();
    }
}
