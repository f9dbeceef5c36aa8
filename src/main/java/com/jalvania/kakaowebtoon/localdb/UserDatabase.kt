package com.jalvania.kakaowebtoon.localdb

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalvania.kakaowebtoon.localdb.dao.UserDao

/**
 * Version comes from UserDbHelper.DB_VERSION, so it is set in one place.
 */
@Database(
    version = UserDbHelper.DB_VERSION,
    entities = [
        UserProfileEntity::class,
        MetaProfileEntity::class
    ]
)
abstract class UserDatabase : RoomDatabase() {
    abstract val userDao: UserDao
}
