/*
 * Builds the Room database for billing records, either in memory for tests or as a named on-disk
 * file that carries a migration from schema version 1 to 2.
 */
package com.jalvania.kakaowebtoon.localdb

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvania.logging.Logger

internal object BillingDbHelper {
    private const val TAG = "BillingDatabase"
    private const val DB_NAME = "kakaowebtoon_b.db"
    const val DB_VERSION = 2
    private val MIGRATION_1_TO_2 =
        object : Migration(1, 2) {
            // Renames the old table aside first, so the CREATE TABLE IF NOT EXISTS that follows
            // finds the name free and builds the version 2 columns.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("alter table b_data_table rename to b_data_table1")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `b_data_table` (`id` INTEGER NOT NULL, `skuId` TEXT, `price` REAL NOT NULL, `quantity` INTEGER NOT NULL, `siteCode` TEXT, `userId` TEXT, `paymentId` TEXT, `purchaseToken` TEXT, `orderId` TEXT, `amount` REAL NOT NULL, `billingState` TEXT NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                )
            }
        }

    internal fun buildDatabase(
        context: Context,
        isTestMode: Boolean = false,
    ): BillingDatabase {
        val builder =
            if (isTestMode) {
                // Test databases live only in memory and allow main-thread queries, so no
                // migration is registered.
                Room.inMemoryDatabaseBuilder(context, BillingDatabase::class.java)
                    .allowMainThreadQueries()
            } else {
                // The application context keeps the database from holding a shorter-lived context.
                Room.databaseBuilder(
                    context.applicationContext,
                    BillingDatabase::class.java,
                    DB_NAME,
                )
                    .addMigrations(MIGRATION_1_TO_2)
            }
        return builder
            .build()
    }

    private fun logSqlQuery(
        sqlQuery: String,
        bindArgs: List<Any?>,
    ) {
        Logger.d("SQL Query: $sqlQuery SQL Args: $bindArgs", tag = TAG)
    }

}
