/*
 * Builds the UserDatabase that the Koin modules register, choosing between a database stored in a
 * file and one held in memory for tests.
 */
package com.jalvania.kakaowebtoon.localdb

import android.content.Context
import androidx.room.Room
import com.jalvania.logging.Logger

object UserDbHelper {
    private const val TAG = "UserDatabase"

    const val DB_VERSION = 1
    private const val DB_NAME = "kakaowebtoon_u.db"
    private fun logQuery(sqlQuery: String, bindArgs: List<Any>) {
        Logger.d("SQL Query: $sqlQuery SQL Args: $bindArgs", tag = TAG)
    }

    internal fun buildDatabase(context: Context, isTestMode: Boolean = false): UserDatabase {
        // Test mode keeps data only in memory and permits main-thread queries; otherwise data
        // persists in the file DB_NAME, opened via the application context.
        return if (isTestMode) {
            Room
                .inMemoryDatabaseBuilder(
                    context,
                    UserDatabase::class.java
                ).allowMainThreadQueries()
        } else {
            Room
                .databaseBuilder(
                    context.applicationContext,
                    UserDatabase::class.java,
                    DB_NAME
                )
        }.build()
    }
}
