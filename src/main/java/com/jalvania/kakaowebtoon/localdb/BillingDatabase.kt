/*
 * Declares a separate Room database holding only billing request records, versioned by
 * BillingDbHelper.DB_VERSION and exposing one DAO.
 */
package com.jalvania.kakaowebtoon.localdb

import androidx.room.Database
import androidx.room.RoomDatabase

import com.jalvania.kakaowebtoon.localdb.dao.BillingDao
import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

@Database(
    entities = [
        DbBillingRequest::class
    ],
    version = BillingDbHelper.DB_VERSION,
    exportSchema = false
)

abstract class BillingDatabase : RoomDatabase() {
    abstract val billingDao: BillingDao
}
