/*
 * Builds the AppDatabase Room instance, either in memory for tests or as a file-backed database.
 * The file-backed build chains hand-written migrations from version 1 to 7 and installs a creation
 * callback that caps recent searches. It also logs queries in debug builds. DB_VERSION feeds the
 * @Database annotation on AppDatabase, so it must equal the end version of the last registered
 * migration. Every migration's SQL must produce the schema Room expects from the entity classes,
 * or Room's validation fails when the database opens.
 */
package com.jalvania.kakaowebtoon.localdb

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.jalvania.kakaowebtoon.BuildConfig
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion

import java.util.concurrent.Executors

internal object AppDataDbHelper {
    private const val TAG = "AppDatabase"
    /**
     * The on-disk file name; changing it makes the app open a new, empty database.
     */
    private const val DB_NAME = "kakaowebtoon_a.db"
    /**
     * Raising this needs a Migration ending at the new version added to addMigrations; without one
     * and without a destructive fallback, Room throws when opening an older file.
     */
    const val DB_VERSION = 7

    /**
     * Creates both download tables; the episode table is keyed by (episodeId, region), so one
     * episode id can hold a row per region.
     */
    private val MIGRATION_1_TO_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `downloaded_episode_table` (" +
                    "`episodeId` INTEGER NOT NULL, " +
                    "`region` TEXT NOT NULL, " +
                    "`contentId` INTEGER NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`episodeTitle` TEXT, " +
                    "`contentImageUrl` TEXT, " +
                    "`contentEpisodeImageUrl` TEXT, " +
                    "`downloadPath` TEXT, " +
                    "`titleImageUrl` TEXT, " +
                    "`bgImageUrl` TEXT, " +
                    "`defaultView` TEXT, " +
                    "`scrollView` INTEGER NOT NULL, " +
                    "`turningPageView` INTEGER NOT NULL, " +
                    "`turningPageDirection` INTEGER NOT NULL, " +
                    "`hasMargin` INTEGER NOT NULL, " +
                    "`bgColor` INTEGER NOT NULL, " +
                    "`badgeMap` TEXT, " +
                    "`episodeNumber` INTEGER NOT NULL, " +
                    "`isAlive` INTEGER NOT NULL, " +
                    "`language` TEXT, " +
                    "`bgm` TEXT, " +
                    "`downloadDate` INTEGER, " +
                    "`expireDate` INTEGER, " +
                    "`purchasedDateTime` INTEGER, " +
                    "`serialStartDateTime` INTEGER, " +
                    "`readable` INTEGER NOT NULL, " +
                    "`read` INTEGER NOT NULL, " +
                    "`seoId` TEXT, " +
                    "`status` TEXT, " +
                    "`useType` TEXT, " +
                    "`useTypeImageKey` TEXT, " +
                    "`adult` INTEGER NOT NULL, " +
                    "`ageLimit` INTEGER NOT NULL, " +
                    "`externalVideoFrom` TEXT, " +
                    "`externalVideoKey` TEXT, " +
                    "`externalVideoLocation` TEXT, " +
                    "`downloadStatus` INTEGER, " +
                    "`updateDate` INTEGER NOT NULL, " +
                    "`fileCount` INTEGER NOT NULL, " +
                    "`aid` TEXT, " +
                    "`zid` TEXT, " +
                    "`reserveDelete` INTEGER NOT NULL, " +
                    "`userId` TEXT NOT NULL, " +
                    "PRIMARY KEY(`episodeId`, `region`))"
            )
            // Speeds lookups by content, region and episode; the 5-to-6 migration drops and
            // replaces this index.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_downloaded_episode_table_contentId_region_episodeId`" +
                    " ON `downloaded_episode_table` (`contentId`, `region`, `episodeId`)"
            )
            // Media rows are keyed by (region, filePath), so one file path is stored once per
            // region.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `downloaded_episode_media_table` (" +
                    "`contentId` INTEGER NOT NULL, " +
                    "`episodeId` INTEGER NOT NULL, " +
                    "`region` TEXT NOT NULL, " +
                    "`imageHeight` INTEGER NOT NULL, " +
                    "`imageWidth` INTEGER NOT NULL, " +
                    "`filePath` TEXT NOT NULL, " +
                    "`folderPath` TEXT NOT NULL, " +
                    "PRIMARY KEY(`region`, `filePath`))"
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_downloaded_episode_media_table_region_episodeId`" +
                    " ON `downloaded_episode_media_table` (`region`, `episodeId`)"
            )
        }
    }

    private val MIGRATION_2_TO_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Holds one settings row per (contentId, region).
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `content_setting_table` (" +
                    "`region` TEXT NOT NULL, " +
                    "`contentId` INTEGER NOT NULL, " +
                    "`languageCode` TEXT NOT NULL, " +
                    "`listType` INTEGER NOT NULL, " +
                    "`sortType` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`contentId`, `region`))"
            )
        }
    }

    private val MIGRATION_3_TO_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite needs a DEFAULT when adding a NOT NULL column, so existing rows get 0 for
            // both new columns.
            db.execSQL("ALTER TABLE `downloaded_episode_table` ADD COLUMN totalCountInWebtoon INTEGER DEFAULT 0 NOT NULL")
            db.execSQL("ALTER TABLE `downloaded_episode_table` ADD COLUMN positionInWebtoon INTEGER DEFAULT 0 NOT NULL")
        }
    }

    private val MIGRATION_4_TO_5 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Nullable column, so existing rows simply read null.
            db.execSQL("ALTER TABLE `content_setting_table` ADD COLUMN viewerType TEXT")
        }
    }

    private val MIGRATION_5_TO_6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE `content_setting_table` ADD COLUMN initialTabPosition INTEGER DEFAULT 0 NOT NULL")
            // Adds a nullable language column; the 6-to-7 migration fills it for rows that predate
            // it.
            db.execSQL("ALTER TABLE `downloaded_episode_media_table` ADD COLUMN language TEXT")
            // A plain DROP INDEX throws if the index is missing, so each drop here requires that
            // index to exist in every version-5 database.
            db.execSQL("DROP INDEX `index_downloaded_episode_media_table_region_episodeId`")
            // The replacement indexes lead with language, which fits queries that filter by
            // language first.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_episode_media_table_language_episodeId` ON `downloaded_episode_media_table`(`language`, `episodeId`)")
            db.execSQL("DROP INDEX `index_content_table_lastReadDate`")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_content_table_language_lastReadDate` ON `content_table`(`language`, `lastReadDate`)")
            db.execSQL("DROP INDEX `index_episode_table_contentId_readDate_downloadDate`")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_episode_table_language_contentId_readDate_downloadDate` ON `episode_table`(`language`, `contentId`, `readDate`, `downloadDate`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_content_setting_table_languageCode` ON `content_setting_table`(`languageCode`)")
            db.execSQL("DROP INDEX `index_downloaded_episode_table_contentId_region_episodeId`")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_episode_table_language_contentId_episodeId` ON `downloaded_episode_table`(`language`, `contentId`, `episodeId`)")
        }
    }

    private val MIGRATION_6_TO_7 = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Rows still lacking a language get the value from KWRegion.getMainLanguage() at the
            // moment the migration runs, inserted as an SQL string literal.
            db.execSQL("UPDATE `downloaded_episode_media_table` SET language = '${KWRegion.getMainLanguage()}' WHERE language IS NULL")
        }
    }

    private val CREATE_CALLBACK = object : RoomDatabase.Callback() {
        // Room calls onCreate only when the database file is first created, not after a migration.
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // After each insert, keeps only the 10 newest rows by createDate; inserting an 11th
            // row deletes the oldest.
            db.execSQL(
                "Create Trigger IF NOT EXISTS Trigr_Limit_Search_Recent \n" +
                    "AFTER Insert On search_recent_table \n" +
                    "   BEGIN \n" +
                    "       DELETE from search_recent_table\n" +
                    "       where id NOT in (select id from search_recent_table order by createDate DESC limit 10); " +
                    "  END"
            )
        }
    }

    /**
     * Test mode returns an in-memory database that allows main-thread queries and has neither the
     * callback nor the migrations. Otherwise the builder uses the application context, so the
     * database holds no Activity.
     */
    internal fun buildDatabase(context: Context, isTestMode: Boolean = false): AppDatabase {
        return if (isTestMode) {
            Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries()
        } else {
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DB_NAME)
                .apply {
                    if (BuildConfig.DEBUG) {
                        // The query callback runs on a new single-thread executor, created on each
                        // build, so logging never blocks query threads.
                        setQueryCallback({ sqlQuery, bindArgs ->
                            Logger.d("SQL Query: $sqlQuery SQL Args: $bindArgs", tag = TAG)
                        }, Executors.newSingleThreadExecutor())
                    }
                }
                .addCallback(CREATE_CALLBACK)
                .addMigrations(
                    MIGRATION_1_TO_2,
                    MIGRATION_2_TO_3,
                    MIGRATION_3_TO_4,
                    MIGRATION_4_TO_5,
                    MIGRATION_5_TO_6,
                    MIGRATION_6_TO_7
                )
        }.build()
    }
}
