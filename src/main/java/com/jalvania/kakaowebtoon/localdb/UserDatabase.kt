/*
 * Declares the Room database that holds only the DbUser table, versioned by
 * UserDbHelper.DB_VERSION; Room generates the userDao implementation.
 */
package com.jalvania.kakaowebtoon.localdb

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalvania.kakaowebtoon.localdb.dao.UserDao
import com.jalvania.kakaowebtoon.localdb.entity.DbUser

@Database(
    version = UserDbHelper.DB_VERSION,
    entities = [
        DbUser::class
    ]
)
abstract class UserDatabase : RoomDatabase() {
    abstract val userDao: UserDao
}
