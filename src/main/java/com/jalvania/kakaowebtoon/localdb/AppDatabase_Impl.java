/*
 * Defines the Room database class: it creates six SQLite tables, checks that their schema is what
 * the code expects, and hands out one DAO object for each table group. createOpenHelper builds a
 * RoomOpenHelper whose delegate does the work at each stage of the database's life: it creates the
 * tables on first open, drops them on a destructive migration, validates the schema after a
 * migration, and starts invalidation tracking on every open. createInvalidationTracker,
 * clearAllTables and the validation code must all name the same six tables as createAllTables. The
 * DAO getters build each DAO lazily, at most once per instance, so many threads can share them.
 */
package com.jalvania.kakaowebtoon.localdb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalvania.kakaowebtoon.localdb.dao.ContentDao;
import com.jalvania.kakaowebtoon.localdb.dao.ContentDao_Impl;
import com.jalvania.kakaowebtoon.localdb.dao.ContentSettingDao;
import com.jalvania.kakaowebtoon.localdb.dao.ContentSettingDao_Impl;
import com.jalvania.kakaowebtoon.localdb.dao.DbMediaFileDao;
import com.jalvania.kakaowebtoon.localdb.dao.DbMediaFileDao_Impl;
import com.jalvania.kakaowebtoon.localdb.dao.DownloadEpisodeDao;
import com.jalvania.kakaowebtoon.localdb.dao.DownloadEpisodeDao_Impl;
import com.jalvania.kakaowebtoon.localdb.dao.SearchRecentDao;
import com.jalvania.kakaowebtoon.localdb.dao.SearchRecentDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase for schema version 7. Every table name and column list in
 * this class must match exactly in createAllTables, onValidateSchema, createInvalidationTracker
 * and clearAllTables. If they drift apart, schema validation fails or change notifications go
 * missing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cache for getContentDao, written once under the instance lock. It is volatile so that a thread
  // which sees a non-null value on the fast unlocked path also sees a fully built DAO.
  private volatile ContentDao _contentDao;

  // Cache for getSearchRecentDao. It uses the same volatile, write-once pattern as _contentDao.
  private volatile SearchRecentDao _searchRecentDao;

  // Cache for getDownloadEpisodeDao. It uses the same volatile, write-once pattern.
  private volatile DownloadEpisodeDao _downloadEpisodeDao;

  // Cache for getDownloadMediaFileDao. The field name does not match the getter name, but they
  // refer to the same object.
  private volatile DbMediaFileDao _dbMediaFileDao;

  // Cache for getContentSettingDao. It uses the same volatile, write-once pattern.
  private volatile ContentSettingDao _contentSettingDao;

  // Room calls this once while it builds the database. It returns a helper whose callback is the
  // RoomOpenHelper set up below. The file is not opened here: that happens on the first
  // getWritableDatabase or getReadableDatabase call, and the delegate methods run at that point.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 7 passed to the Delegate is the schema version, which drives the create or upgrade
    // decision. The two string arguments after the delegate are the identity hash and the legacy
    // hash. Room compares these with the value stored in room_master_table to catch a schema
    // changed without a version bump. Any table change needs a new version number and matching
    // hash values.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Primary key is (contentId, region), so the same contentId can appear once for each
        // region. Columns marked NOT NULL here must also be marked notNull in the validation map
        // below. Without IF NOT EXISTS, running this again after dropAllTables or on a database
        // that already has the tables would fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `content_table` (`contentId` INTEGER NOT NULL, `region` TEXT NOT NULL, `title` TEXT NOT NULL, `contentImageUrl` TEXT, `titleImageUrl` TEXT, `bgImageUrl` TEXT, `bgColor` INTEGER NOT NULL, `badgeList` TEXT, `language` TEXT, `lastEpisodeId` INTEGER NOT NULL, `lastReadDate` INTEGER, `adult` INTEGER NOT NULL, `ageLimit` INTEGER NOT NULL, `seoId` TEXT, `updateDate` INTEGER NOT NULL, `adultCheckDateTime` INTEGER NOT NULL, PRIMARY KEY(`contentId`, `region`))");
        // The composite index puts language first. Queries that filter on language, and then
        // perhaps sort or filter on lastReadDate, can use it. A query on lastReadDate alone cannot
        // use it, because SQLite uses an index only from its leading column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_content_table_language_lastReadDate` ON `content_table` (`language`, `lastReadDate`)");
        // Composite primary key (episodeId, region), as in content_table. contentId is an ordinary
        // column with no foreign key, so deleting a content row leaves its episode rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `episode_table` (`episodeId` INTEGER NOT NULL, `region` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `episodeTitle` TEXT, `contentImageUrl` TEXT, `aid` TEXT, `zid` TEXT, `fileCount` INTEGER NOT NULL, `position` INTEGER NOT NULL, `episodeSize` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `isAlive` INTEGER NOT NULL, `language` TEXT, `readDate` INTEGER, `downloadDate` INTEGER, `expireDate` INTEGER, `purchasedDateTime` INTEGER, `serialStartDateTime` INTEGER, `isViewedEpisode` INTEGER NOT NULL, `readable` INTEGER NOT NULL, `seasonEpisodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `seoId` TEXT, `status` TEXT, `useType` TEXT, `useTypeImageKey` TEXT, `bgm` TEXT, `externalVideoKey` TEXT, `externalVideoFrom` TEXT, `externalVideoLocation` TEXT, `defaultView` TEXT, `adult` INTEGER NOT NULL, `ageLimit` INTEGER NOT NULL, `hasMargin` INTEGER NOT NULL, `scrollView` INTEGER NOT NULL, `turningPageDirection` INTEGER NOT NULL, `turningPageView` INTEGER NOT NULL, `historySync` INTEGER NOT NULL, `loginHistory` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, PRIMARY KEY(`episodeId`, `region`))");
        // Four-column index led by language, then contentId. A lookup by language and contentId
        // can use it, and so can one that also narrows by readDate or downloadDate.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_episode_table_language_contentId_readDate_downloadDate` ON `episode_table` (`language`, `contentId`, `readDate`, `downloadDate`)");
        // The only table with a generated key: AUTOINCREMENT gives each new row an id above any id
        // used before, even after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_recent_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT NOT NULL, `createDate` INTEGER NOT NULL)");
        // Unique index: each keyword can appear in at most one row. Inserting the same keyword
        // again causes a constraint conflict, settled by the conflict rule of the insert statement
        // in use.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_recent_table_keyword` ON `search_recent_table` (`keyword`)");
        // Same key shape as episode_table, (episodeId, region). userId is NOT NULL, so every
        // downloaded episode row must carry a user id string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_episode_table` (`episodeId` INTEGER NOT NULL, `region` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `title` TEXT NOT NULL, `episodeTitle` TEXT, `contentImageUrl` TEXT, `contentEpisodeImageUrl` TEXT, `downloadPath` TEXT, `titleImageUrl` TEXT, `bgImageUrl` TEXT, `defaultView` TEXT, `scrollView` INTEGER NOT NULL, `turningPageView` INTEGER NOT NULL, `turningPageDirection` INTEGER NOT NULL, `hasMargin` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `badgeMap` TEXT, `episodeNumber` INTEGER NOT NULL, `isAlive` INTEGER NOT NULL, `language` TEXT, `bgm` TEXT, `downloadDate` INTEGER, `expireDate` INTEGER, `purchasedDateTime` INTEGER, `serialStartDateTime` INTEGER, `readable` INTEGER NOT NULL, `read` INTEGER NOT NULL, `seoId` TEXT, `status` TEXT, `useType` TEXT, `useTypeImageKey` TEXT, `adult` INTEGER NOT NULL, `ageLimit` INTEGER NOT NULL, `externalVideoFrom` TEXT, `externalVideoKey` TEXT, `externalVideoLocation` TEXT, `downloadStatus` INTEGER, `updateDate` INTEGER NOT NULL, `fileCount` INTEGER NOT NULL, `aid` TEXT, `zid` TEXT, `reserveDelete` INTEGER NOT NULL, `userId` TEXT NOT NULL, `totalCountInWebtoon` INTEGER NOT NULL, `positionInWebtoon` INTEGER NOT NULL, PRIMARY KEY(`episodeId`, `region`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_episode_table_language_contentId_episodeId` ON `downloaded_episode_table` (`language`, `contentId`, `episodeId`)");
        // Here the primary key is (region, filePath), not an id pair. Each stored file path is
        // unique within a region, and many rows can share one episodeId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_episode_media_table` (`contentId` INTEGER NOT NULL, `episodeId` INTEGER NOT NULL, `region` TEXT NOT NULL, `imageHeight` INTEGER NOT NULL, `imageWidth` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `folderPath` TEXT NOT NULL, `language` TEXT, PRIMARY KEY(`region`, `filePath`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_episode_media_table_language_episodeId` ON `downloaded_episode_media_table` (`language`, `episodeId`)");
        // region is declared before contentId, but the key lists contentId first. The validation
        // map below therefore gives contentId primary key position 1 and region position 2.
        db.execSQL("CREATE TABLE IF NOT EXISTS `content_setting_table` (`region` TEXT NOT NULL, `contentId` INTEGER NOT NULL, `languageCode` TEXT NOT NULL, `sortType` INTEGER NOT NULL, `viewerType` TEXT, `initialTabPosition` INTEGER NOT NULL, `listType` INTEGER NOT NULL, PRIMARY KEY(`contentId`, `region`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_content_setting_table_languageCode` ON `content_setting_table` (`languageCode`)");
        // Room's own bookkeeping table. It is left out of dropAllTables, createInvalidationTracker
        // and clearAllTables, so the stored identity hash outlives those operations.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps a single row in the table, and INSERT OR REPLACE overwrites it. Each
        // run of createAllTables rewrites the stored hash instead of adding rows.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5be13d1ae1fbcd70849a45e7ce3a7d0')");
      }

      // Runs only on a destructive migration, when no migration path exists and the builder allows
      // falling back. All six user tables lose their data, and createAllTables then rebuilds them.
      // Registered callbacks hear of it only after the drops succeed.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `content_table`");
        db.execSQL("DROP TABLE IF EXISTS `episode_table`");
        db.execSQL("DROP TABLE IF EXISTS `search_recent_table`");
        db.execSQL("DROP TABLE IF EXISTS `downloaded_episode_table`");
        db.execSQL("DROP TABLE IF EXISTS `downloaded_episode_media_table`");
        db.execSQL("DROP TABLE IF EXISTS `content_setting_table`");
        // The callback list is read once into a local and checked for null, because no callbacks
        // may have been added to the builder.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables, on a database file that had no schema. It only forwards to
      // user callbacks, so any seed data they insert goes into tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migrate step and after the identity check in
      // RoomOpenHelper.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker starts, because the tracker and later
        // transactions in RoomDatabase work through this connection.
        mDatabase = db;
        // Sets up the change-tracking triggers and state for the tables listed in
        // createInvalidationTracker. This happens before user onOpen callbacks run, so writes made
        // inside them are tracked.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any Room full-text-search sync triggers before migrations alter tables. None of
        // the tables here is an FTS table (the shadow table map is empty), so this normally finds
        // nothing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: nothing needs to happen after migrations, because onValidateSchema has already
      // checked the result.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Room calls this after migrations, and on create when the file already had a schema. It
      // rebuilds the expected TableInfo for each table and compares it with what SQLite reports.
      // It returns at the first mismatch, naming the table and entity and showing the expected and
      // found schemas. Room treats a false result as a broken migration and throws, so the
      // database never opens with a wrong schema.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The initial capacity matches the column count (16) and is only a sizing hint. A wrong
        // count would not change the result, since HashMap grows as needed.
        final HashMap<String, TableInfo.Column> _columnsContentTable = new HashMap<String, TableInfo.Column>(16);
        // The arguments are name, SQL type affinity, not-null flag, 1-based primary key position
        // (0 means not part of the key), default value, and origin. contentId is position 1 and
        // region is position 2, which mirrors PRIMARY KEY(contentId, region) above.
        _columnsContentTable.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("region", new TableInfo.Column("region", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Every non-key column passes 0 as its key position. A nullable column such as
        // contentImageUrl passes false for not-null, and must also lack NOT NULL in the CREATE
        // statement, or the comparison fails.
        _columnsContentTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("contentImageUrl", new TableInfo.Column("contentImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("titleImageUrl", new TableInfo.Column("titleImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("bgImageUrl", new TableInfo.Column("bgImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("bgColor", new TableInfo.Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("badgeList", new TableInfo.Column("badgeList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("lastEpisodeId", new TableInfo.Column("lastEpisodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("lastReadDate", new TableInfo.Column("lastReadDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("ageLimit", new TableInfo.Column("ageLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("seoId", new TableInfo.Column("seoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentTable.put("adultCheckDateTime", new TableInfo.Column("adultCheckDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table here has foreign keys, so each of these sets is empty. This is also why row
        // deletion order in clearAllTables does not matter.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentTable = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness, column order and per-column sort order.
        // Swapping language and lastReadDate here, or in the CREATE INDEX statement, would fail
        // validation.
        _indicesContentTable.add(new TableInfo.Index("index_content_table_language_lastReadDate", false, Arrays.asList("language", "lastReadDate"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoContentTable = new TableInfo("content_table", _columnsContentTable, _foreignKeysContentTable, _indicesContentTable);
        final TableInfo _existingContentTable = TableInfo.read(db, "content_table");
        // TableInfo equality compares table name, columns, foreign keys and indices. A single
        // extra, missing or retyped column is enough to stop at this table.
        if (!_infoContentTable.equals(_existingContentTable)) {
          // The entity class name in the message points to the model class that owns this table.
          // Expected and Found are printed in full so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "content_table(com.jalvania.kakaowebtoon.localdb.entity.DbContent).\n"
                  + " Expected:\n" + _infoContentTable + "\n"
                  + " Found:\n" + _existingContentTable);
        }
        // Sized for 40 columns, one for each column in the episode_table CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEpisodeTable = new HashMap<String, TableInfo.Column>(40);
        _columnsEpisodeTable.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1 for episodeId and 2 for region match PRIMARY KEY(episodeId, region).
        // contentId, although an id, has position 0.
        _columnsEpisodeTable.put("region", new TableInfo.Column("region", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("contentImageUrl", new TableInfo.Column("contentImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("aid", new TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("zid", new TableInfo.Column("zid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("fileCount", new TableInfo.Column("fileCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("episodeSize", new TableInfo.Column("episodeSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("isAlive", new TableInfo.Column("isAlive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("readDate", new TableInfo.Column("readDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("downloadDate", new TableInfo.Column("downloadDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("purchasedDateTime", new TableInfo.Column("purchasedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("serialStartDateTime", new TableInfo.Column("serialStartDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("isViewedEpisode", new TableInfo.Column("isViewedEpisode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("readable", new TableInfo.Column("readable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("seasonEpisodeNo", new TableInfo.Column("seasonEpisodeNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("seoId", new TableInfo.Column("seoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("useType", new TableInfo.Column("useType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("useTypeImageKey", new TableInfo.Column("useTypeImageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("bgm", new TableInfo.Column("bgm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("externalVideoKey", new TableInfo.Column("externalVideoKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("externalVideoFrom", new TableInfo.Column("externalVideoFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("externalVideoLocation", new TableInfo.Column("externalVideoLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("defaultView", new TableInfo.Column("defaultView", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("ageLimit", new TableInfo.Column("ageLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("hasMargin", new TableInfo.Column("hasMargin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("scrollView", new TableInfo.Column("scrollView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("turningPageDirection", new TableInfo.Column("turningPageDirection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("turningPageView", new TableInfo.Column("turningPageView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("historySync", new TableInfo.Column("historySync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("loginHistory", new TableInfo.Column("loginHistory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeTable.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodeTable = new HashSet<TableInfo.Index>(1);
        _indicesEpisodeTable.add(new TableInfo.Index("index_episode_table_language_contentId_readDate_downloadDate", false, Arrays.asList("language", "contentId", "readDate", "downloadDate"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoEpisodeTable = new TableInfo("episode_table", _columnsEpisodeTable, _foreignKeysEpisodeTable, _indicesEpisodeTable);
        final TableInfo _existingEpisodeTable = TableInfo.read(db, "episode_table");
        if (!_infoEpisodeTable.equals(_existingEpisodeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "episode_table(com.jalvania.kakaowebtoon.localdb.entity.DbEpisode).\n"
                  + " Expected:\n" + _infoEpisodeTable + "\n"
                  + " Found:\n" + _existingEpisodeTable);
        }
        // search_recent_table has three columns.
        final HashMap<String, TableInfo.Column> _columnsSearchRecentTable = new HashMap<String, TableInfo.Column>(3);
        // id is the sole key column, at position 1. Room does not check AUTOINCREMENT here, so the
        // keyword lookup to SQLite only sees an INTEGER primary key.
        _columnsSearchRecentTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecentTable.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecentTable.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchRecentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchRecentTable = new HashSet<TableInfo.Index>(1);
        // true is the unique flag, matching CREATE UNIQUE INDEX. If it were false here, validation
        // would fail against the existing unique index.
        _indicesSearchRecentTable.add(new TableInfo.Index("index_search_recent_table_keyword", true, Arrays.asList("keyword"), Arrays.asList("ASC")));
        final TableInfo _infoSearchRecentTable = new TableInfo("search_recent_table", _columnsSearchRecentTable, _foreignKeysSearchRecentTable, _indicesSearchRecentTable);
        final TableInfo _existingSearchRecentTable = TableInfo.read(db, "search_recent_table");
        if (!_infoSearchRecentTable.equals(_existingSearchRecentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "search_recent_table(com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent).\n"
                  + " Expected:\n" + _infoSearchRecentTable + "\n"
                  + " Found:\n" + _existingSearchRecentTable);
        }
        // Sized for 45 columns, the widest table in this database.
        final HashMap<String, TableInfo.Column> _columnsDownloadedEpisodeTable = new HashMap<String, TableInfo.Column>(45);
        _columnsDownloadedEpisodeTable.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("region", new TableInfo.Column("region", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("contentImageUrl", new TableInfo.Column("contentImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("contentEpisodeImageUrl", new TableInfo.Column("contentEpisodeImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("titleImageUrl", new TableInfo.Column("titleImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("bgImageUrl", new TableInfo.Column("bgImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("defaultView", new TableInfo.Column("defaultView", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("scrollView", new TableInfo.Column("scrollView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("turningPageView", new TableInfo.Column("turningPageView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("turningPageDirection", new TableInfo.Column("turningPageDirection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("hasMargin", new TableInfo.Column("hasMargin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("bgColor", new TableInfo.Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("badgeMap", new TableInfo.Column("badgeMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("isAlive", new TableInfo.Column("isAlive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("bgm", new TableInfo.Column("bgm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("downloadDate", new TableInfo.Column("downloadDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("purchasedDateTime", new TableInfo.Column("purchasedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("serialStartDateTime", new TableInfo.Column("serialStartDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("readable", new TableInfo.Column("readable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("seoId", new TableInfo.Column("seoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("useType", new TableInfo.Column("useType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("useTypeImageKey", new TableInfo.Column("useTypeImageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("ageLimit", new TableInfo.Column("ageLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("externalVideoFrom", new TableInfo.Column("externalVideoFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("externalVideoKey", new TableInfo.Column("externalVideoKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("externalVideoLocation", new TableInfo.Column("externalVideoLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("fileCount", new TableInfo.Column("fileCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("aid", new TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("zid", new TableInfo.Column("zid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("reserveDelete", new TableInfo.Column("reserveDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("totalCountInWebtoon", new TableInfo.Column("totalCountInWebtoon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeTable.put("positionInWebtoon", new TableInfo.Column("positionInWebtoon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedEpisodeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadedEpisodeTable = new HashSet<TableInfo.Index>(1);
        _indicesDownloadedEpisodeTable.add(new TableInfo.Index("index_downloaded_episode_table_language_contentId_episodeId", false, Arrays.asList("language", "contentId", "episodeId"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoDownloadedEpisodeTable = new TableInfo("downloaded_episode_table", _columnsDownloadedEpisodeTable, _foreignKeysDownloadedEpisodeTable, _indicesDownloadedEpisodeTable);
        final TableInfo _existingDownloadedEpisodeTable = TableInfo.read(db, "downloaded_episode_table");
        if (!_infoDownloadedEpisodeTable.equals(_existingDownloadedEpisodeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "downloaded_episode_table(com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode).\n"
                  + " Expected:\n" + _infoDownloadedEpisodeTable + "\n"
                  + " Found:\n" + _existingDownloadedEpisodeTable);
        }
        // The media table holds one row for each stored file.
        final HashMap<String, TableInfo.Column> _columnsDownloadedEpisodeMediaTable = new HashMap<String, TableInfo.Column>(8);
        _columnsDownloadedEpisodeMediaTable.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeMediaTable.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // region is at key position 1 here, not 2 as in the other tables, because this key is
        // declared as (region, filePath).
        _columnsDownloadedEpisodeMediaTable.put("region", new TableInfo.Column("region", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeMediaTable.put("imageHeight", new TableInfo.Column("imageHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeMediaTable.put("imageWidth", new TableInfo.Column("imageWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // filePath completes the key at position 2, and is NOT NULL like every key column.
        _columnsDownloadedEpisodeMediaTable.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeMediaTable.put("folderPath", new TableInfo.Column("folderPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisodeMediaTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedEpisodeMediaTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadedEpisodeMediaTable = new HashSet<TableInfo.Index>(1);
        _indicesDownloadedEpisodeMediaTable.add(new TableInfo.Index("index_downloaded_episode_media_table_language_episodeId", false, Arrays.asList("language", "episodeId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDownloadedEpisodeMediaTable = new TableInfo("downloaded_episode_media_table", _columnsDownloadedEpisodeMediaTable, _foreignKeysDownloadedEpisodeMediaTable, _indicesDownloadedEpisodeMediaTable);
        final TableInfo _existingDownloadedEpisodeMediaTable = TableInfo.read(db, "downloaded_episode_media_table");
        if (!_infoDownloadedEpisodeMediaTable.equals(_existingDownloadedEpisodeMediaTable)) {
          return new RoomOpenHelper.ValidationResult(false, "downloaded_episode_media_table(com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile).\n"
                  + " Expected:\n" + _infoDownloadedEpisodeMediaTable + "\n"
                  + " Found:\n" + _existingDownloadedEpisodeMediaTable);
        }
        // content_setting_table holds one settings row for each (contentId, region) pair.
        final HashMap<String, TableInfo.Column> _columnsContentSettingTable = new HashMap<String, TableInfo.Column>(7);
        // region is at position 2 even though it is put into the map first. Position follows the
        // PRIMARY KEY clause, not declaration order.
        _columnsContentSettingTable.put("region", new TableInfo.Column("region", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // contentId is at position 1, matching PRIMARY KEY(contentId, region).
        _columnsContentSettingTable.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentSettingTable.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentSettingTable.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentSettingTable.put("viewerType", new TableInfo.Column("viewerType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentSettingTable.put("initialTabPosition", new TableInfo.Column("initialTabPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentSettingTable.put("listType", new TableInfo.Column("listType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentSettingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentSettingTable = new HashSet<TableInfo.Index>(1);
        _indicesContentSettingTable.add(new TableInfo.Index("index_content_setting_table_languageCode", false, Arrays.asList("languageCode"), Arrays.asList("ASC")));
        final TableInfo _infoContentSettingTable = new TableInfo("content_setting_table", _columnsContentSettingTable, _foreignKeysContentSettingTable, _indicesContentSettingTable);
        final TableInfo _existingContentSettingTable = TableInfo.read(db, "content_setting_table");
        if (!_infoContentSettingTable.equals(_existingContentSettingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "content_setting_table(com.jalvania.kakaowebtoon.localdb.entity.DbContentSetting).\n"
                  + " Expected:\n" + _infoContentSettingTable + "\n"
                  + " Found:\n" + _existingContentSettingTable);
        }
        // Reached only when all six tables match. The null message marks the success case.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5be13d1ae1fbcd70849a45e7ce3a7d0", "08b9084c2369cf6d47b116b425506279");
    // A null config.name makes the framework helper open an in-memory database. Otherwise it opens
    // a file by that name in the app's database directory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration. It decides which SQLite implementation
    // backs the helper; this class only supplies the configuration and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Returned to RoomDatabase, which keeps it for getOpenHelper and every later query.
    return _helper;
  }

  // The six table names are the only ones observers can watch. A table added to createAllTables
  // but not here would never notify queries that observe it.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no SQL views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observed queries on any of these tables are notified after writes to them are committed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_table","episode_table","search_recent_table","downloaded_episode_table","downloaded_episode_media_table","content_setting_table");
  }

  // Deletes every row from all six tables in one transaction, then compacts the file. Room's own
  // master table keeps its identity hash, so the schema stays valid.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    // Deleting and vacuuming can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The try covers the whole block, so endTransaction always runs. If any DELETE throws,
    // setTransactionSuccessful is skipped and every deletion is rolled back together.
    try {
      // beginTransaction goes through RoomDatabase, not the raw connection, so the invalidation
      // tracker sees the writes and notifies observers of all six tables.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `content_table`");
      _db.execSQL("DELETE FROM `episode_table`");
      _db.execSQL("DELETE FROM `search_recent_table`");
      _db.execSQL("DELETE FROM `downloaded_episode_table`");
      _db.execSQL("DELETE FROM `downloaded_episode_media_table`");
      _db.execSQL("DELETE FROM `content_setting_table`");
      // Only marks the transaction for commit. The commit itself happens in endTransaction.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction and commits or rolls back. If an outer transaction is still open,
      // this ends only the inner level.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file before VACUUM. The
      // returned cursor is closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction in SQLite. If this call was nested in an outer
      // transaction, the rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs. Room checks
  // these against the converters given to the builder, and uses the map to supply them to the DAO.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry for each DAO, five in all, matching the five getters below.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContentDao.class, ContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchRecentDao.class, SearchRecentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadEpisodeDao.class, DownloadEpisodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DbMediaFileDao.class, DbMediaFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentSettingDao.class, ContentSettingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The schema declares no auto-migration specs, so Room has none to create or look up.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared. Upgrading from an older version relies on the migrations in
  // the DatabaseConfiguration, or else on destructive fallback through dropAllTables.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  // Returns one shared ContentDao for the life of this database object. Many threads may call it
  // at once.
  @Override
  public ContentDao getContentDao() {
    // Fast path without locking once the field is set. This is safe to read without the lock only
    // because the field is volatile.
    if (_contentDao != null) {
      return _contentDao;
    } else {
      // Locks on the database instance. This shares a monitor with any other code that
      // synchronizes on this object.
      synchronized(this) {
        // Checked again under the lock. If two threads both saw null above, the first creates the
        // DAO, and the second finds it set and returns the same instance.
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  // Same double-checked lazy creation as getContentDao, storing into _searchRecentDao.
  @Override
  public SearchRecentDao getSearchRecentDao() {
    if (_searchRecentDao != null) {
      return _searchRecentDao;
    } else {
      synchronized(this) {
        if(_searchRecentDao == null) {
          _searchRecentDao = new SearchRecentDao_Impl(this);
        }
        return _searchRecentDao;
      }
    }
  }

  // Same pattern, storing into _downloadEpisodeDao.
  @Override
  public DownloadEpisodeDao getDownloadEpisodeDao() {
    if (_downloadEpisodeDao != null) {
      return _downloadEpisodeDao;
    } else {
      synchronized(this) {
        if(_downloadEpisodeDao == null) {
          _downloadEpisodeDao = new DownloadEpisodeDao_Impl(this);
        }
        return _downloadEpisodeDao;
      }
    }
  }

  // Same pattern. The cache field is named _dbMediaFileDao, although the getter is
  // getDownloadMediaFileDao.
  @Override
  public DbMediaFileDao getDownloadMediaFileDao() {
    if (_dbMediaFileDao != null) {
      return _dbMediaFileDao;
    } else {
      synchronized(this) {
        if(_dbMediaFileDao == null) {
          _dbMediaFileDao = new DbMediaFileDao_Impl(this);
        }
        return _dbMediaFileDao;
      }
    }
  }

  // Same pattern, storing into _contentSettingDao. It is the last of the five lazily built DAOs.
  @Override
  public ContentSettingDao getContentSettingDao() {
    if (_contentSettingDao != null) {
      return _contentSettingDao;
    } else {
      synchronized(this) {
        if(_contentSettingDao == null) {
          _contentSettingDao = new ContentSettingDao_Impl(this);
        }
        return _contentSettingDao;
      }
    }
  }
}
