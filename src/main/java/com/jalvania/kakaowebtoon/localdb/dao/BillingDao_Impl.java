/*
 * Stores billing request rows in the Room table b_data_table and reads them back for one user,
 * filtered by delete flag and billing state. Insert, bulk insert, delete and full-row update run
 * as blocking calls, each in its own transaction on the calling thread. The flag update, the state
 * update and the three selects are suspend functions run through CoroutinesRoom with the
 * Continuation the Kotlin caller passes. updateDeleteFlag sets isDelete to 1, which removes a row
 * from selectPending and selectNotComplete and puts it in selectDelete, while delete removes the
 * row by id. One DataConverter is shared by every bind and every row mapping to turn the isDelete
 * boolean into an integer column and back.
 */
package com.jalvania.kakaowebtoon.localdb.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvania.kakaowebtoon.localdb.converter.DataConverter;
import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingDao_Impl implements BillingDao {
  // Database that every adapter and shared statement is built on; it also opens and ends the
  // transactions used below.
  private final RoomDatabase __db;

  // Used only by insert: INSERT OR REPLACE, so a new row that conflicts with an existing one, for
  // example on the same id, replaces it.
  private final EntityInsertionAdapter<DbBillingRequest> __insertionAdapterOfDbBillingRequest;

  // Used only by insertPendingList: INSERT OR IGNORE, so a conflicting row leaves the stored row
  // untouched and the new one is skipped without an error.
  private final EntityInsertionAdapter<DbBillingRequest> __insertionAdapterOfDbBillingRequest_1;

  // Deletes by id alone; no other field of the passed entity is read.
  private final EntityDeletionOrUpdateAdapter<DbBillingRequest> __deletionAdapterOfDbBillingRequest;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<DbBillingRequest> __updateAdapterOfDbBillingRequest;

  // Shared statements are compiled once and then borrowed through acquire and returned through
  // release, so each use must pair the two.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeleteFlag;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Its toInt and toBoolean are the only path between the entity's isDelete boolean and the stored
  // integer, for both writes and reads.
  private final DataConverter __dataConverter = new DataConverter();

  public BillingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbBillingRequest = new EntityInsertionAdapter<DbBillingRequest>(__db) {
      @Override
      protected String createQuery() {
        // Bind indexes 1 to 12 in bind follow this column list, so a reorder here must be matched
        // there.
        return "INSERT OR REPLACE INTO `b_data_table` (`id`,`skuId`,`price`,`quantity`,`siteCode`,`userId`,`paymentId`,`purchaseToken`,`orderId`,`amount`,`billingState`,`isDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbBillingRequest value) {
        // The id is always bound, so the caller's id is what gets stored; with REPLACE an existing
        // row with the same id is overwritten.
        stmt.bindLong(1, value.getId());
        // Nullable text fields bind SQL NULL explicitly, because bindString rejects a null Java
        // string with an exception.
        if (value.getSkuId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSkuId());
        }
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getQuantity());
        if (value.getSiteCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSiteCode());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getPaymentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaymentId());
        }
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPurchaseToken());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrderId());
        }
        stmt.bindDouble(10, value.getAmount());
        // billingState has no null branch, so the entity must supply a non-null state or binding
        // fails before anything is written.
        stmt.bindString(11, value.getBillingState());
        final int _tmp;
        // updateDeleteFlag writes 1 and the selects filter on isDelete = 0 and isDelete = 1, so
        // rows are found only if toInt uses that same encoding.
        _tmp = __dataConverter.toInt(value.isDelete());
        stmt.bindLong(12, _tmp);
      }
    };
    this.__insertionAdapterOfDbBillingRequest_1 = new EntityInsertionAdapter<DbBillingRequest>(__db) {
      @Override
      protected String createQuery() {
        // Same columns and bindings as the replacing insert; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `b_data_table` (`id`,`skuId`,`price`,`quantity`,`siteCode`,`userId`,`paymentId`,`purchaseToken`,`orderId`,`amount`,`billingState`,`isDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbBillingRequest value) {
        stmt.bindLong(1, value.getId());
        if (value.getSkuId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSkuId());
        }
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getQuantity());
        if (value.getSiteCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSiteCode());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getPaymentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaymentId());
        }
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPurchaseToken());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrderId());
        }
        stmt.bindDouble(10, value.getAmount());
        stmt.bindString(11, value.getBillingState());
        final int _tmp;
        _tmp = __dataConverter.toInt(value.isDelete());
        stmt.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfDbBillingRequest = new EntityDeletionOrUpdateAdapter<DbBillingRequest>(__db) {
      @Override
      protected String createQuery() {
        // Only parameter 1 exists, bound to the entity's id.
        return "DELETE FROM `b_data_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbBillingRequest value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDbBillingRequest = new EntityDeletionOrUpdateAdapter<DbBillingRequest>(__db) {
      @Override
      protected String createQuery() {
        // The id is also set to itself, so the SET list has 12 parameters and the WHERE id is a
        // 13th; OR ABORT makes a constraint conflict throw and roll back this statement.
        return "UPDATE OR ABORT `b_data_table` SET `id` = ?,`skuId` = ?,`price` = ?,`quantity` = ?,`siteCode` = ?,`userId` = ?,`paymentId` = ?,`purchaseToken` = ?,`orderId` = ?,`amount` = ?,`billingState` = ?,`isDelete` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbBillingRequest value) {
        stmt.bindLong(1, value.getId());
        if (value.getSkuId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSkuId());
        }
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getQuantity());
        if (value.getSiteCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSiteCode());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getPaymentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaymentId());
        }
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPurchaseToken());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrderId());
        }
        stmt.bindDouble(10, value.getAmount());
        stmt.bindString(11, value.getBillingState());
        final int _tmp;
        _tmp = __dataConverter.toInt(value.isDelete());
        stmt.bindLong(12, _tmp);
        // Parameter 13 selects the row to update; if no row has this id, nothing changes and
        // handle returns 0.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDeleteFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag value 1 is fixed in the SQL; only the id is a parameter.
        final String _query = "UPDATE b_data_table SET isDelete = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new state and parameter 2 the id, matching the binding order in
        // updateState.
        final String _query = "UPDATE b_data_table SET billingState = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DbBillingRequest data) {
    // Throws if this blocking call is made from inside a suspending Room transaction, which it
    // would otherwise interleave with.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row; with REPLACE this is the new row's rowid even when
      // an old row was replaced.
      final long _result = __insertionAdapterOfDbBillingRequest.insertAndReturnId(data);
      // Marks the transaction successful only after the insert returned, so an exception from the
      // insert skips this line and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPendingList(final List<DbBillingRequest> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either all non-conflicting rows commit or
      // none do; an empty list commits an empty transaction.
      __insertionAdapterOfDbBillingRequest_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbBillingRequest data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted: 1 when the id exists, 0 when it does not.
      final int _total = __deletionAdapterOfDbBillingRequest.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbBillingRequest data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows updated, 0 when no stored row has the entity's id.
      final int _total = __updateAdapterOfDbBillingRequest.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateDeleteFlag(final long id, Continuation<? super Integer> continuation) {
    // The true argument runs the callable as a transaction on Room's coroutine executor, so the
    // Kotlin caller suspends instead of blocking.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is bound before the transaction begins and released in the outer
        // finally, so it is returned even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleteFlag.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Returns rows changed; a row already flagged still counts as 1, since the WHERE
            // clause checks only the id, and an unknown id gives 0.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDeleteFlag.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateState(final long id, final String state,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
        int _argIndex = 1;
        // state is bound with bindString and has no null branch, so a null state throws here.
        _stmt.bindString(_argIndex, state);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfUpdateState.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object selectPending(final String userId,
      Continuation<? super List<DbBillingRequest>> continuation) {
    // Returns the user's unflagged rows whose state is REQUEST, PENDING or UNSPECIFIED_STATE; the
    // column order puts isDelete at index 10 and billingState at 11, which the reads below rely
    // on.
    final String _sql = "SELECT id, skuId, price, quantity, siteCode, userId, paymentId, purchaseToken, orderId, amount, isDelete, billingState FROM b_data_table WHERE userId = ? AND isDelete = 0 AND billingState in ('REQUEST','PENDING','UNSPECIFIED_STATE')";
    // Borrows a query object sized for 1 argument; the finally block in call releases it after the
    // cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is bound without a null branch, so a null userId throws before the query runs.
    _statement.bindString(_argIndex, userId);
    // Lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this read outside a transaction, on Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbBillingRequest>>() {
      @Override
      public List<DbBillingRequest> call() throws Exception {
        // The cursor is read in place; the false argument asks DBUtil not to copy it into memory
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count; no match gives an empty list, not null.
          final List<DbBillingRequest> _result = new ArrayList<DbBillingRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbBillingRequest _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpSkuId;
            if (_cursor.isNull(1)) {
              _tmpSkuId = null;
            } else {
              _tmpSkuId = _cursor.getString(1);
            }
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(2);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(3);
            final String _tmpSiteCode;
            if (_cursor.isNull(4)) {
              _tmpSiteCode = null;
            } else {
              _tmpSiteCode = _cursor.getString(4);
            }
            final String _tmpUserId;
            if (_cursor.isNull(5)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(5);
            }
            final String _tmpPaymentId;
            if (_cursor.isNull(6)) {
              _tmpPaymentId = null;
            } else {
              _tmpPaymentId = _cursor.getString(6);
            }
            final String _tmpPurchaseToken;
            if (_cursor.isNull(7)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(7);
            }
            final String _tmpOrderId;
            if (_cursor.isNull(8)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(8);
            }
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(9);
            final int _tmp;
            // isDelete is read as an int and passed through the converter, mirroring how bind
            // wrote it.
            _tmp = _cursor.getInt(10);
            final boolean _tmpIsDelete;
            _tmpIsDelete = __dataConverter.toBoolean(_tmp);
            final String _tmpBillingState;
            // billingState is read with getString without a null check, matching the non-null
            // binding on write.
            _tmpBillingState = _cursor.getString(11);
            // The constructor takes billingState before isDelete, the reverse of the SELECT's
            // column order, so the arguments are reordered here.
            _item = new DbBillingRequest(_tmpId,_tmpSkuId,_tmpPrice,_tmpQuantity,_tmpSiteCode,_tmpUserId,_tmpPaymentId,_tmpPurchaseToken,_tmpOrderId,_tmpAmount,_tmpBillingState,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query object in finally frees both even when
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object selectNotComplete(final String userId,
      Continuation<? super List<DbBillingRequest>> continuation) {
    // Returns the user's unflagged rows in any state except COMPLETE and PENDING; for example a
    // REQUEST row shows up here and in selectPending, while a PENDING row shows up only in
    // selectPending. A NULL state would match neither comparison and be left out.
    final String _sql = "SELECT id, skuId, price, quantity, siteCode, userId, paymentId, purchaseToken, orderId, amount, isDelete, billingState FROM b_data_table WHERE userId = ? AND isDelete = 0 AND billingState != 'COMPLETE' AND billingState != 'PENDING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same single userId parameter and null rule as selectPending.
    _statement.bindString(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbBillingRequest>>() {
      @Override
      public List<DbBillingRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DbBillingRequest> _result = new ArrayList<DbBillingRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbBillingRequest _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpSkuId;
            if (_cursor.isNull(1)) {
              _tmpSkuId = null;
            } else {
              _tmpSkuId = _cursor.getString(1);
            }
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(2);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(3);
            final String _tmpSiteCode;
            if (_cursor.isNull(4)) {
              _tmpSiteCode = null;
            } else {
              _tmpSiteCode = _cursor.getString(4);
            }
            final String _tmpUserId;
            if (_cursor.isNull(5)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(5);
            }
            final String _tmpPaymentId;
            if (_cursor.isNull(6)) {
              _tmpPaymentId = null;
            } else {
              _tmpPaymentId = _cursor.getString(6);
            }
            final String _tmpPurchaseToken;
            if (_cursor.isNull(7)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(7);
            }
            final String _tmpOrderId;
            if (_cursor.isNull(8)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(8);
            }
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(9);
            final int _tmp;
            _tmp = _cursor.getInt(10);
            final boolean _tmpIsDelete;
            _tmpIsDelete = __dataConverter.toBoolean(_tmp);
            final String _tmpBillingState;
            // Row mapping is identical to selectPending, reading columns by the same positions 0
            // to 11.
            _tmpBillingState = _cursor.getString(11);
            _item = new DbBillingRequest(_tmpId,_tmpSkuId,_tmpPrice,_tmpQuantity,_tmpSiteCode,_tmpUserId,_tmpPaymentId,_tmpPurchaseToken,_tmpOrderId,_tmpAmount,_tmpBillingState,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object selectDelete(final String userId,
      Continuation<? super List<DbBillingRequest>> continuation) {
    // Returns every row of the user that carries the delete flag, whatever its billing state, so a
    // row flagged by updateDeleteFlag is found here until delete removes it.
    final String _sql = "SELECT id, skuId, price, quantity, siteCode, userId, paymentId, purchaseToken, orderId, amount, isDelete, billingState FROM b_data_table WHERE userId = ? AND isDelete = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same single userId parameter and null rule as the other selects.
    _statement.bindString(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbBillingRequest>>() {
      @Override
      public List<DbBillingRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DbBillingRequest> _result = new ArrayList<DbBillingRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbBillingRequest _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpSkuId;
            if (_cursor.isNull(1)) {
              _tmpSkuId = null;
            } else {
              _tmpSkuId = _cursor.getString(1);
            }
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(2);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(3);
            final String _tmpSiteCode;
            if (_cursor.isNull(4)) {
              _tmpSiteCode = null;
            } else {
              _tmpSiteCode = _cursor.getString(4);
            }
            final String _tmpUserId;
            if (_cursor.isNull(5)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(5);
            }
            final String _tmpPaymentId;
            if (_cursor.isNull(6)) {
              _tmpPaymentId = null;
            } else {
              _tmpPaymentId = _cursor.getString(6);
            }
            final String _tmpPurchaseToken;
            if (_cursor.isNull(7)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(7);
            }
            final String _tmpOrderId;
            if (_cursor.isNull(8)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(8);
            }
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(9);
            final int _tmp;
            _tmp = _cursor.getInt(10);
            final boolean _tmpIsDelete;
            _tmpIsDelete = __dataConverter.toBoolean(_tmp);
            final String _tmpBillingState;
            // Same column positions and constructor order as in selectPending.
            _tmpBillingState = _cursor.getString(11);
            _item = new DbBillingRequest(_tmpId,_tmpSkuId,_tmpPrice,_tmpQuantity,_tmpSiteCode,_tmpUserId,_tmpPaymentId,_tmpPurchaseToken,_tmpOrderId,_tmpAmount,_tmpBillingState,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // An empty list tells Room the database supplies no converters to this DAO; the DataConverter
  // field is created here directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
