/*
 * Room database with a single billing transaction table, whose map column is stored as JSON text
 * through BillingDBDataConverter.
 */
package com.jalvania.billing.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [BillingTransactionEntity::class], version = 1, exportSchema = false)
@TypeConverters(BillingDBDataConverter::class)
abstract class BillingDatabase : RoomDatabase() {
    abstract fun billingTransactionDao(): BillingTransactionDao
}
