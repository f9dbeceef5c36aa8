/*
 * Declares the Room schema for the app's main database. It lists six entity tables and takes its
 * version from AppDataDbHelper.DB_VERSION. Its DAOs are abstract properties that Room implements.
 * autoMigrations is empty, so every upgrade goes through the manual migrations in AppDataDbHelper.
 * exportSchema is off, so Room writes no schema file.
 */
package com.jalvania.kakaowebtoon.localdb

import androidx.room.Database
import androidx.room.RoomDatabase

import com.jalvania.kakaowebtoon.localdb.dao.ContentDao
import com.jalvania.kakaowebtoon.localdb.dao.ContentSettingDao
import com.jalvania.kakaowebtoon.localdb.dao.DbMediaFileDao
import com.jalvania.kakaowebtoon.localdb.dao.DownloadEpisodeDao
import com.jalvania.kakaowebtoon.localdb.dao.SearchRecentDao
import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import com.jalvania.kakaowebtoon.localdb.entity.DbContentSetting
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile
import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent

/**
 * Adding, removing or changing an entity changes the schema Room validates against, so DB_VERSION
 * must rise together with a matching migration.
 */
@Database(
    entities = [
        DbContent::class,
        DbEpisode::class,
        DbSearchRecent::class,
        DbDownloadEpisode::class,
        DbMediaFile::class,
        DbContentSetting::class
    ],
    version = AppDataDbHelper.DB_VERSION,
    autoMigrations = [

    ],
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract val contentDao: ContentDao
    abstract val downloadEpisodeDao: DownloadEpisodeDao
    abstract val downloadMediaFileDao: DbMediaFileDao
    abstract val contentSettingDao: ContentSettingDao
    abstract val searchRecentDao: SearchRecentDao
}
