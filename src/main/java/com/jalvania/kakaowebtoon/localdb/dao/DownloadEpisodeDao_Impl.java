/*
 * Stores and reads downloaded episode rows in downloaded_episode_table through Room on SQLite.
 * Whole entities are written by three adapters built once in the constructor and keyed on
 * episodeId and region, while narrower updates and deletes reuse shared prepared statements keyed
 * on episodeId or contentId plus language. Reads bind their arguments, walk a Cursor and build one
 * result object per row, turning stored numbers into booleans, dates and a badge map through one
 * DataConverter. Deletion can run in two steps: rows are flagged with reserveDelete = 1, which
 * hides them from every read except selectReserveDeleteDownloadedEpisodes, and deleteByReserveInfo
 * later removes only flagged rows. Methods taking a Continuation suspend through CoroutinesRoom;
 * the rest block the calling thread.
 */
package com.jalvania.kakaowebtoon.localdb.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvania.kakaowebtoon.localdb.converter.DataConverter;
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode;
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeCompactInfoForViewer;
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeContentInfo;
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfo;
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfoForViewer;
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeShortInfo;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeDownloadStatusInfo;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeNumberInfo;
import com.jalvania.kakaowebtoon.localdb.entity.DbReserveDeleteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements DownloadEpisodeDao against a single RoomDatabase. Apart from the adapters, the shared
 * statements and the converter it keeps no state between calls. Every write is wrapped in its own
 * transaction that commits only when setTransactionSuccessful runs before endTransaction, so an
 * exception anywhere in between rolls the write back.
 */
@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava"})
public final class DownloadEpisodeDao_Impl implements DownloadEpisodeDao {
  // Database that every statement, query and transaction here runs against; the adapters and
  // shared statements are bound to it in the constructor and keep using it for the life of this
  // object.
  private final RoomDatabase __db;

  // Writes a whole DbDownloadEpisode using the 45-column order of its INSERT; only insert uses it.
  private final EntityInsertionAdapter<DbDownloadEpisode> __insertionAdapterOfDbDownloadEpisode;

  // One converter instance shared by every binder and cursor reader in this class, so writes and
  // reads map booleans, dates and the badge map through the same code; changing its mappings
  // changes how rows already on disk are read back.
  private final DataConverter __dataConverter = new DataConverter();

  // Deletes by the entity's episodeId and region only; every other field of the passed entity is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<DbDownloadEpisode> __deletionAdapterOfDbDownloadEpisode;

  // Rewrites every column of the row whose episodeId and region match the entity.
  private final EntityDeletionOrUpdateAdapter<DbDownloadEpisode> __updateAdapterOfDbDownloadEpisode;

  // Partial update that takes a DbReserveDeleteInfo and writes only its five columns into
  // downloaded_episode_table, leaving all other columns of the matched row untouched.
  private final EntityDeletionOrUpdateAdapter<DbReserveDeleteInfo> __updateAdapterOfDbReserveDeleteInfoAsDbDownloadEpisode;

  // Each SharedSQLiteStatement below holds one fixed SQL text. acquire hands out a compiled
  // statement and release must follow, so that later calls reuse the same compiled statement
  // instead of compiling a fresh one each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadedEpisode;

  private final SharedSQLiteStatement __preparedStmtOfReserveDeleteDownloadedEpisode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadedEpisodesByContent;

  private final SharedSQLiteStatement __preparedStmtOfReserveDeleteDownloadedEpisodesByContent;

  // Empties the whole table; its SQL has no WHERE and takes no arguments.
  private final SharedSQLiteStatement __preparedStmtOfClearDownloadedEpisodes;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReserveDeleteInfoList;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReserveDeleteInfoByDate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedEpisodeExpireDateAndUseType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedEpisodeExpireDate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedEpisodeDownloadStatus;

  // Builds every adapter and shared statement once against the given database. Only the SQL text
  // and the bind logic are set up here; no SQL runs until a DAO method is called.
  public DownloadEpisodeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row that clashes with the new one on a key or unique column is removed
    // first and the new row written, so inserting the same episode twice leaves one row holding
    // the second copy.
    this.__insertionAdapterOfDbDownloadEpisode = new EntityInsertionAdapter<DbDownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and the 45 placeholders must stay in the same order as the bind indexes
        // 1 to 45 below; adding a column means adding a placeholder and a bind at the matching
        // position.
        return "INSERT OR REPLACE INTO `downloaded_episode_table` (`episodeId`,`region`,`contentId`,`title`,`episodeTitle`,`contentImageUrl`,`contentEpisodeImageUrl`,`downloadPath`,`titleImageUrl`,`bgImageUrl`,`defaultView`,`scrollView`,`turningPageView`,`turningPageDirection`,`hasMargin`,`bgColor`,`badgeMap`,`episodeNumber`,`isAlive`,`language`,`bgm`,`downloadDate`,`expireDate`,`purchasedDateTime`,`serialStartDateTime`,`readable`,`read`,`seoId`,`status`,`useType`,`useTypeImageKey`,`adult`,`ageLimit`,`externalVideoFrom`,`externalVideoKey`,`externalVideoLocation`,`downloadStatus`,`updateDate`,`fileCount`,`aid`,`zid`,`reserveDelete`,`userId`,`totalCountInWebtoon`,`positionInWebtoon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DbDownloadEpisode entity) {
        // Indexes are 1-based. episodeId, region, contentId and title are bound with no null
        // branch, so region and title must be non-null; bindString rejects null.
        statement.bindLong(1, entity.getEpisodeId());
        statement.bindString(2, entity.getRegion());
        statement.bindLong(3, entity.getContentId());
        statement.bindString(4, entity.getTitle());
        // Nullable text columns all follow this pattern: a null getter value is stored as SQL
        // NULL, not as an empty string, and the readers below check isNull before calling
        // getString.
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpisodeTitle());
        }
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getContentImageUrl());
        }
        if (entity.getContentEpisodeImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContentEpisodeImageUrl());
        }
        if (entity.getDownloadPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDownloadPath());
        }
        if (entity.getTitleImageUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTitleImageUrl());
        }
        if (entity.getBgImageUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBgImageUrl());
        }
        if (entity.getDefaultView() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDefaultView());
        }
        // The view flags are stored as integers produced by the converter and are never bound as
        // NULL, so these four columns always hold a number.
        final int _tmp = __dataConverter.toInt(entity.getScrollView());
        statement.bindLong(12, _tmp);
        final int _tmp_1 = __dataConverter.toInt(entity.getTurningPageView());
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = __dataConverter.toInt(entity.getTurningPageDirection());
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = __dataConverter.toInt(entity.getHasMargin());
        statement.bindLong(15, _tmp_3);
        // bgColor is a plain number bound directly; the readers take it back with getInt.
        statement.bindLong(16, entity.getBgColor());
        // The badge map is stored as one text value produced by the converter; a null result is
        // stored as NULL and is handed back to toBadgeMap as null when read.
        final String _tmp_4 = __dataConverter.badgeToString(entity.getBadgeMap());
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_4);
        }
        // episodeNumber is what the next and previous lookups compare and sort on, so it must be
        // written for every row.
        statement.bindLong(18, entity.getEpisodeNumber());
        final int _tmp_5 = __dataConverter.toInt(entity.isAlive());
        statement.bindLong(19, _tmp_5);
        if (entity.getLanguage() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getLanguage());
        }
        if (entity.getBgm() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBgm());
        }
        // Dates go through the converter to a nullable Long; a null result is written as NULL.
        // That matters to the queries that compare downloadDate or expireDate, because NULL
        // satisfies neither = nor <= nor >=.
        final Long _tmp_6 = __dataConverter.toLong(entity.getDownloadDate());
        if (_tmp_6 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_6);
        }
        final Long _tmp_7 = __dataConverter.toLong(entity.getExpireDate());
        if (_tmp_7 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_7);
        }
        final Long _tmp_8 = __dataConverter.toLong(entity.getPurchasedDateTime());
        if (_tmp_8 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_8);
        }
        final Long _tmp_9 = __dataConverter.toLong(entity.getSerialStartDateTime());
        if (_tmp_9 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_9);
        }
        // readable and read are stored as integers from the converter, like the other flags, and
        // are read back through toBoolean.
        final int _tmp_10 = __dataConverter.toInt(entity.getReadable());
        statement.bindLong(26, _tmp_10);
        final int _tmp_11 = __dataConverter.toInt(entity.getRead());
        statement.bindLong(27, _tmp_11);
        if (entity.getSeoId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSeoId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getStatus());
        }
        if (entity.getUseType() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getUseType());
        }
        if (entity.getUseTypeImageKey() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getUseTypeImageKey());
        }
        // adult is a converted flag, while ageLimit on the next line is bound as a raw number.
        final int _tmp_12 = __dataConverter.toInt(entity.getAdult());
        statement.bindLong(32, _tmp_12);
        statement.bindLong(33, entity.getAgeLimit());
        if (entity.getExternalVideoFrom() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getExternalVideoFrom());
        }
        if (entity.getExternalVideoKey() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getExternalVideoKey());
        }
        if (entity.getExternalVideoLocation() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getExternalVideoLocation());
        }
        // downloadStatus is a nullable Integer; a null value stores NULL, and such a row matches
        // neither downloadStatus = 2 nor downloadStatus != 2 in the queries below.
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(37);
        } else {
          statement.bindLong(37, entity.getDownloadStatus());
        }
        // updateDate is bound without the null branch the other dates get; a null Long from the
        // converter would fail unboxing here.
        statement.bindLong(38, __dataConverter.toLong(entity.getUpdateDate()));
        statement.bindLong(39, entity.getFileCount());
        if (entity.getAid() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getAid());
        }
        if (entity.getZid() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getZid());
        }
        // reserveDelete is written from the entity, so a full insert or update can set or clear
        // the deletion flag along with every other column.
        final int _tmp_13 = __dataConverter.toInt(entity.getReserveDelete());
        statement.bindLong(42, _tmp_13);
        // userId has no null branch, unlike aid and zid above, so it must be non-null.
        statement.bindString(43, entity.getUserId());
        // The last two values are bound as raw numbers at indexes 44 and 45, the final
        // placeholders.
        statement.bindLong(44, entity.getTotalCountInWebtoon());
        statement.bindLong(45, entity.getPositionInWebtoon());
      }
    };
    // Matches on episodeId and region, the same pair the update adapters use in their WHERE;
    // language plays no part here, unlike the shared delete statements further down.
    this.__deletionAdapterOfDbDownloadEpisode = new EntityDeletionOrUpdateAdapter<DbDownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `downloaded_episode_table` WHERE `episodeId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DbDownloadEpisode entity) {
        statement.bindLong(1, entity.getEpisodeId());
        statement.bindString(2, entity.getRegion());
      }
    };
    // UPDATE OR ABORT: a constraint violation aborts this statement and throws, so update never
    // reaches setTransactionSuccessful and its transaction is rolled back.
    this.__updateAdapterOfDbDownloadEpisode = new EntityDeletionOrUpdateAdapter<DbDownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1 to 45 carry the new values and 46 to 47 select the row; the SET order
        // must match the binds below exactly.
        return "UPDATE OR ABORT `downloaded_episode_table` SET `episodeId` = ?,`region` = ?,`contentId` = ?,`title` = ?,`episodeTitle` = ?,`contentImageUrl` = ?,`contentEpisodeImageUrl` = ?,`downloadPath` = ?,`titleImageUrl` = ?,`bgImageUrl` = ?,`defaultView` = ?,`scrollView` = ?,`turningPageView` = ?,`turningPageDirection` = ?,`hasMargin` = ?,`bgColor` = ?,`badgeMap` = ?,`episodeNumber` = ?,`isAlive` = ?,`language` = ?,`bgm` = ?,`downloadDate` = ?,`expireDate` = ?,`purchasedDateTime` = ?,`serialStartDateTime` = ?,`readable` = ?,`read` = ?,`seoId` = ?,`status` = ?,`useType` = ?,`useTypeImageKey` = ?,`adult` = ?,`ageLimit` = ?,`externalVideoFrom` = ?,`externalVideoKey` = ?,`externalVideoLocation` = ?,`downloadStatus` = ?,`updateDate` = ?,`fileCount` = ?,`aid` = ?,`zid` = ?,`reserveDelete` = ?,`userId` = ?,`totalCountInWebtoon` = ?,`positionInWebtoon` = ? WHERE `episodeId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DbDownloadEpisode entity) {
        // Binds 1 to 45 repeat the insert binder one for one, including the same null rules for
        // each column.
        statement.bindLong(1, entity.getEpisodeId());
        statement.bindString(2, entity.getRegion());
        statement.bindLong(3, entity.getContentId());
        statement.bindString(4, entity.getTitle());
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpisodeTitle());
        }
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getContentImageUrl());
        }
        if (entity.getContentEpisodeImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContentEpisodeImageUrl());
        }
        if (entity.getDownloadPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDownloadPath());
        }
        if (entity.getTitleImageUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTitleImageUrl());
        }
        if (entity.getBgImageUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBgImageUrl());
        }
        if (entity.getDefaultView() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDefaultView());
        }
        final int _tmp = __dataConverter.toInt(entity.getScrollView());
        statement.bindLong(12, _tmp);
        final int _tmp_1 = __dataConverter.toInt(entity.getTurningPageView());
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = __dataConverter.toInt(entity.getTurningPageDirection());
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = __dataConverter.toInt(entity.getHasMargin());
        statement.bindLong(15, _tmp_3);
        statement.bindLong(16, entity.getBgColor());
        final String _tmp_4 = __dataConverter.badgeToString(entity.getBadgeMap());
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_4);
        }
        statement.bindLong(18, entity.getEpisodeNumber());
        final int _tmp_5 = __dataConverter.toInt(entity.isAlive());
        statement.bindLong(19, _tmp_5);
        if (entity.getLanguage() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getLanguage());
        }
        if (entity.getBgm() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBgm());
        }
        final Long _tmp_6 = __dataConverter.toLong(entity.getDownloadDate());
        if (_tmp_6 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_6);
        }
        final Long _tmp_7 = __dataConverter.toLong(entity.getExpireDate());
        if (_tmp_7 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_7);
        }
        final Long _tmp_8 = __dataConverter.toLong(entity.getPurchasedDateTime());
        if (_tmp_8 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_8);
        }
        final Long _tmp_9 = __dataConverter.toLong(entity.getSerialStartDateTime());
        if (_tmp_9 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_9);
        }
        final int _tmp_10 = __dataConverter.toInt(entity.getReadable());
        statement.bindLong(26, _tmp_10);
        final int _tmp_11 = __dataConverter.toInt(entity.getRead());
        statement.bindLong(27, _tmp_11);
        if (entity.getSeoId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSeoId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getStatus());
        }
        if (entity.getUseType() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getUseType());
        }
        if (entity.getUseTypeImageKey() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getUseTypeImageKey());
        }
        final int _tmp_12 = __dataConverter.toInt(entity.getAdult());
        statement.bindLong(32, _tmp_12);
        statement.bindLong(33, entity.getAgeLimit());
        if (entity.getExternalVideoFrom() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getExternalVideoFrom());
        }
        if (entity.getExternalVideoKey() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getExternalVideoKey());
        }
        if (entity.getExternalVideoLocation() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getExternalVideoLocation());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(37);
        } else {
          statement.bindLong(37, entity.getDownloadStatus());
        }
        statement.bindLong(38, __dataConverter.toLong(entity.getUpdateDate()));
        statement.bindLong(39, entity.getFileCount());
        if (entity.getAid() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getAid());
        }
        if (entity.getZid() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getZid());
        }
        final int _tmp_13 = __dataConverter.toInt(entity.getReserveDelete());
        statement.bindLong(42, _tmp_13);
        statement.bindString(43, entity.getUserId());
        statement.bindLong(44, entity.getTotalCountInWebtoon());
        statement.bindLong(45, entity.getPositionInWebtoon());
        // The WHERE reuses the entity's own episodeId and region, so the SET of those two columns
        // writes back the same values and this update cannot move a row to a new key. Example: an
        // entity with episodeId 10 rewrites only the row with episodeId 10 and the entity's
        // region; with no such row nothing changes.
        statement.bindLong(46, entity.getEpisodeId());
        statement.bindString(47, entity.getRegion());
      }
    };
    // Touches contentId, episodeId, userId, region and reserveDelete only; every other column of
    // the matched row keeps its value.
    this.__updateAdapterOfDbReserveDeleteInfoAsDbDownloadEpisode = new EntityDeletionOrUpdateAdapter<DbReserveDeleteInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `downloaded_episode_table` SET `contentId` = ?,`episodeId` = ?,`userId` = ?,`region` = ?,`reserveDelete` = ? WHERE `episodeId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DbReserveDeleteInfo entity) {
        statement.bindLong(1, entity.getContentId());
        statement.bindLong(2, entity.getEpisodeId());
        // userId and region are bound without a null branch, so both must be non-null in each
        // DbReserveDeleteInfo.
        statement.bindString(3, entity.getUserId());
        statement.bindString(4, entity.getRegion());
        final int _tmp = __dataConverter.toInt(entity.getReserveDelete());
        statement.bindLong(5, _tmp);
        // Parameters 6 and 7 repeat the values bound at 2 and 4, so the row is found by the same
        // episodeId and region being written.
        statement.bindLong(6, entity.getEpisodeId());
        statement.bindString(7, entity.getRegion());
      }
    };
    // Removes by episodeId and language, not by region, so every row with that episodeId and
    // language goes, whatever its region.
    this.__preparedStmtOfDeleteDownloadedEpisode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM downloaded_episode_table WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
    // Flags rows instead of deleting them; flagged rows drop out of every read except
    // selectReserveDeleteDownloadedEpisodes.
    this.__preparedStmtOfReserveDeleteDownloadedEpisode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET reserveDelete = 1 WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
    // Deletes all episodes of one content in one language in a single statement.
    this.__preparedStmtOfDeleteDownloadedEpisodesByContent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM downloaded_episode_table WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    // Content-wide version of the flagging statement above; it does not test the current flag, so
    // already flagged rows are counted again.
    this.__preparedStmtOfReserveDeleteDownloadedEpisodesByContent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET reserveDelete = 1 WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDownloadedEpisodes = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM downloaded_episode_table";
        return _query;
      }
    };
    // Flags every row in the table, regardless of content, language, user or current flag.
    this.__preparedStmtOfUpdateReserveDeleteInfoList = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET reserveDelete = 1";
        return _query;
      }
    };
    // Flags rows downloaded at or before the bound time; rows whose downloadDate is NULL are never
    // flagged by this statement.
    this.__preparedStmtOfUpdateReserveDeleteInfoByDate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET reserveDelete = 1 WHERE downloadDate <= ?";
        return _query;
      }
    };
    // Sets expireDate and useType in one statement, so both change together or neither does.
    this.__preparedStmtOfUpdateDownloadedEpisodeExpireDateAndUseType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET expireDate = ?, useType = ? WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
    // Changes only expireDate, the value getNextDownloadedEpisode and getPrevDownloadedEpisode
    // test against the current time.
    this.__preparedStmtOfUpdateDownloadedEpisodeExpireDate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET expireDate = ? WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
    // Changes only downloadStatus; most reads below list a row only while this column is 2.
    this.__preparedStmtOfUpdateDownloadedEpisodeDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE downloaded_episode_table SET downloadStatus = ? WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
  }

  // Returns the row id SQLite assigned to the written row. With REPLACE a clashing row is removed
  // before the insert, so the returned id belongs to the new row and may differ from the replaced
  // one.
  @Override
  public long insert(final DbDownloadEpisode data) {
    // Room throws here if this blocking call is made from a coroutine context carried over from a
    // suspending transaction that this thread does not hold.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception from the adapter skips setTransactionSuccessful, and endTransaction in the
      // finally then rolls the insert back.
      final long _result = __insertionAdapterOfDbDownloadEpisode.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed, 0 when no row has the entity's episodeId and region.
  @Override
  public int delete(final DbDownloadEpisode data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the entity into the adapter's statement and returns the affected-row count;
      // _total only ever holds that one count here.
      _total +=__deletionAdapterOfDbDownloadEpisode.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows rewritten, 0 when no row has the entity's episodeId and region; a
  // missing row is not created.
  @Override
  public int update(final DbDownloadEpisode data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDbDownloadEpisode.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the partial reserve-delete update to each list element inside one transaction, so
  // either every element is written or, on an exception, none is. The return is the summed count;
  // an element with no matching row adds 0. Example: three elements of which two match existing
  // rows return 2.
  @Override
  public int updateReserveDeleteInfoList(final List<DbReserveDeleteInfo> list) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple reuses one compiled statement for all elements, rebinding it for each.
      _total +=__updateAdapterOfDbReserveDeleteInfoAsDbDownloadEpisode.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by episodeId and language in its own transaction and returns the number of rows
  // removed.
  @Override
  public int deleteDownloadedEpisode(final long episodeId, final String language) {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the statement even if the delete throws; without that release,
    // later calls would compile fresh statements instead of reusing this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadedEpisode.acquire();
    // Arguments are bound before the transaction opens, in the order the placeholders appear in
    // the SQL: episodeId first, then language.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    // bindString rejects null, so language must be non-null; every method here that takes language
    // binds it this way.
    _stmt.bindString(_argIndex, language);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns how many rows the DELETE removed.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDownloadedEpisode.release(_stmt);
    }
  }

  // Sets reserveDelete = 1 rather than deleting. The WHERE does not test the flag, so rows already
  // flagged are counted again in the returned number.
  @Override
  public int reserveDeleteDownloadedEpisode(final long episodeId, final String language) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReserveDeleteDownloadedEpisode.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, language);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfReserveDeleteDownloadedEpisode.release(_stmt);
    }
  }

  // Removes every episode of contentId in language and returns the number removed, 0 if the
  // content had none.
  @Override
  public int deleteDownloadedEpisodesByContent(final long contentId, final String language) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadedEpisodesByContent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, language);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDownloadedEpisodesByContent.release(_stmt);
    }
  }

  // Suspending form of content-wide flagging: CoroutinesRoom.execute with inTransaction true runs
  // the Callable on Room's transaction executor and resumes the caller through $completion with
  // the row count.
  @Override
  public Object reserveDeleteDownloadedEpisodesByContent(final long contentId,
      final String language, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Acquired inside call, so the acquire, the update and the release all happen on the
        // executor thread that runs it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfReserveDeleteDownloadedEpisodesByContent.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, language);
        try {
          __db.beginTransaction();
          try {
            // The int from executeUpdateDelete is boxed into the Integer the coroutine resumes
            // with.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfReserveDeleteDownloadedEpisodesByContent.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every row with no filter on user, language or flag; returns the number removed, 0 on
  // an empty table.
  @Override
  public int clearDownloadedEpisodes() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDownloadedEpisodes.acquire();
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearDownloadedEpisodes.release(_stmt);
    }
  }

  // Suspending flag-all. Every row, flagged or not, counts in the returned number, so the result
  // equals the table's row count at that moment.
  @Override
  public Object updateReserveDeleteInfoList(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // No arguments to bind, so the statement runs as soon as the transaction is open.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReserveDeleteInfoList.acquire();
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
          __preparedStmtOfUpdateReserveDeleteInfoList.release(_stmt);
        }
      }
    }, $completion);
  }

  // Flags rows whose stored downloadDate is at or before time. The comparison is on raw stored
  // numbers, so time must use the same scale that DataConverter.toLong gives dates when they are
  // written. Example: stored downloadDate values 100, 200 and NULL with time 150 flag only the
  // first row and return 1.
  @Override
  public Object updateReserveDeleteInfoByDate(final long time,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReserveDeleteInfoByDate.acquire();
        int _argIndex = 1;
        // The single placeholder is the cut-off time; rows already flagged still count if their
        // date qualifies.
        _stmt.bindLong(_argIndex, time);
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
          __preparedStmtOfUpdateReserveDeleteInfoByDate.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds in SET-then-WHERE order: expireDate at 1, useType at 2, episodeId at 3 and language at
  // 4, which is not the method's parameter order; reordering the SQL means reordering these binds.
  // useType goes through bindString, so null is rejected rather than stored as NULL.
  @Override
  public int updateDownloadedEpisodeExpireDateAndUseType(final long episodeId, final String language,
      final long expireDate, final String useType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadedEpisodeExpireDateAndUseType.acquire();
    int _argIndex = 1;
    // expireDate is written as the raw long, so it must use the same scale as dates written
    // through the converter for the expiry test in the next and previous lookups to hold.
    _stmt.bindLong(_argIndex, expireDate);
    _argIndex = 2;
    _stmt.bindString(_argIndex, useType);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, episodeId);
    _argIndex = 4;
    _stmt.bindString(_argIndex, language);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDownloadedEpisodeExpireDateAndUseType.release(_stmt);
    }
  }

  // Same pattern without useType: expireDate at 1, episodeId at 2, language at 3. Returns the
  // number of rows changed, 0 if none matches.
  @Override
  public int updateDownloadedEpisodeExpireDate(final long episodeId, final String language,
      final long expireDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadedEpisodeExpireDate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, expireDate);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, episodeId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, language);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDownloadedEpisodeExpireDate.release(_stmt);
    }
  }

  // downloadStatus is written as a plain int. The reads below list a row only while it is 2, so
  // writing 2 makes a row visible to them and any other value hides it from them while keeping it
  // eligible for selectReserveDeleteDownloadedEpisodes.
  @Override
  public int updateDownloadedEpisodeDownloadStatus(final long episodeId, final String language,
      final int downloadStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadedEpisodeDownloadStatus.acquire();
    int _argIndex = 1;
    // The new status is bound first because its placeholder comes first in the SET clause.
    _stmt.bindLong(_argIndex, downloadStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, episodeId);
    _argIndex = 3;
    _stmt.bindString(_argIndex, language);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDownloadedEpisodeDownloadStatus.release(_stmt);
    }
  }

  // Suspending read that returns one DbDownloadEpisodeContentInfo per contentId in one language,
  // newest lastDownloadDate first; only unflagged rows with downloadStatus 2 are counted.
  @Override
  public Object selectDownloadedEpisodeContentInfoAll(final String language,
      final Continuation<? super List<DbDownloadEpisodeContentInfo>> $completion) {
    // GROUP BY contentId folds a content's visible episodes into one row: lastDownloadDate is the
    // latest downloadDate, episodeCount counts the rows and isOnlyAlive is the smallest isAlive.
    // Example: episodes with isAlive 1, 1 and 0 give episodeCount 3 and isOnlyAlive 0; only when
    // all are 1 is it 1. Ungrouped columns such as title come from a row of the group that SQLite
    // picks.
    final String _sql = "SELECT contentId, title, contentImageUrl, titleImageUrl, bgImageUrl, bgColor, language, badgeMap, adult, region, max(downloadDate) as lastDownloadDate, count(episodeId) as episodeCount, min(isAlive) as isOnlyAlive FROM downloaded_episode_table WHERE reserveDelete = 0 AND downloadStatus = 2 AND language = ? GROUP BY contentId ORDER BY lastDownloadDate DESC";
    // RoomSQLiteQuery comes from a shared pool keyed by argument count; the release in the finally
    // returns it, and it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, language);
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction is false: the read runs on Room's query executor without opening a
    // transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbDownloadEpisodeContentInfo>>() {
      @Override
      @NonNull
      public List<DbDownloadEpisodeContentInfo> call() throws Exception {
        // maybeCopy is false, so rows are read straight from the database cursor without first
        // being copied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
          // throws if the SELECT list and these names drift apart, for instance after renaming an
          // alias such as lastDownloadDate.
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContentImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentImageUrl");
          final int _cursorIndexOfTitleImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "titleImageUrl");
          final int _cursorIndexOfBgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgImageUrl");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfBadgeMap = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeMap");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfLastDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDownloadDate");
          final int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount");
          final int _cursorIndexOfIsOnlyAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyAlive");
          // The list is presized from getCount; an empty cursor gives an empty list, never null.
          final List<DbDownloadEpisodeContentInfo> _result = new ArrayList<DbDownloadEpisodeContentInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbDownloadEpisodeContentInfo _item;
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContentImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentImageUrl)) {
              _tmpContentImageUrl = null;
            } else {
              _tmpContentImageUrl = _cursor.getString(_cursorIndexOfContentImageUrl);
            }
            final String _tmpTitleImageUrl;
            if (_cursor.isNull(_cursorIndexOfTitleImageUrl)) {
              _tmpTitleImageUrl = null;
            } else {
              _tmpTitleImageUrl = _cursor.getString(_cursorIndexOfTitleImageUrl);
            }
            final String _tmpBgImageUrl;
            if (_cursor.isNull(_cursorIndexOfBgImageUrl)) {
              _tmpBgImageUrl = null;
            } else {
              _tmpBgImageUrl = _cursor.getString(_cursorIndexOfBgImageUrl);
            }
            final int _tmpBgColor;
            _tmpBgColor = _cursor.getInt(_cursorIndexOfBgColor);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBadgeMap)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBadgeMap);
            }
            final Map<String, String> _tmpBadgeMap;
            // toBadgeMap receives null when the stored badgeMap is NULL; what it returns then is
            // decided by the converter.
            _tmpBadgeMap = __dataConverter.toBadgeMap(_tmp);
            final boolean _tmpAdult;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = __dataConverter.toBoolean(_tmp_1);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Date _tmpLastDownloadDate;
            final Long _tmp_2;
            // lastDownloadDate is NULL when every downloadDate in the group is NULL, which gives a
            // null Date.
            if (_cursor.isNull(_cursorIndexOfLastDownloadDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastDownloadDate);
            }
            _tmpLastDownloadDate = _tmp_2 == null ? null : __dataConverter.toDate(_tmp_2);
            final int _tmpEpisodeCount;
            _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount);
            final int _tmpIsOnlyAlive;
            // isOnlyAlive stays an int rather than going through toBoolean, so callers see the raw
            // minimum.
            _tmpIsOnlyAlive = _cursor.getInt(_cursorIndexOfIsOnlyAlive);
            // Constructor arguments follow the data class's parameter order, not the SELECT order
            // (badgeMap before language, lastDownloadDate before adult); keep them matched to
            // DbDownloadEpisodeContentInfo.
            _item = new DbDownloadEpisodeContentInfo(_tmpContentId,_tmpTitle,_tmpContentImageUrl,_tmpTitleImageUrl,_tmpBgImageUrl,_tmpBgColor,_tmpBadgeMap,_tmpLanguage,_tmpLastDownloadDate,_tmpAdult,_tmpRegion,_tmpEpisodeCount,_tmpIsOnlyAlive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists one content's visible episodes in one language, highest episodeNumber first; for example
  // stored numbers 1, 3 and 2 come back as 3, 2, 1.
  @Override
  public Object selectDownloadedEpisodes(final long contentId, final String language,
      final Continuation<? super List<DbDownloadEpisodeInfo>> $completion) {
    final String _sql = "SELECT episodeId, contentId, title, episodeTitle, contentEpisodeImageUrl, purchasedDateTime, serialStartDateTime, useType, useTypeImageKey, expireDate, episodeNumber, adult, language, region, fileCount, isAlive FROM downloaded_episode_table WHERE contentId = ? AND language = ? AND reserveDelete = 0 AND downloadStatus = 2 ORDER BY episodeNumber DESC";
    // Two placeholders, contentId then language, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbDownloadEpisodeInfo>>() {
      @Override
      @NonNull
      public List<DbDownloadEpisodeInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfContentEpisodeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentEpisodeImageUrl");
          final int _cursorIndexOfPurchasedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedDateTime");
          final int _cursorIndexOfSerialStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serialStartDateTime");
          final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
          final int _cursorIndexOfUseTypeImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "useTypeImageKey");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
          // An empty list, not null, when the content has no visible episodes in this language.
          final List<DbDownloadEpisodeInfo> _result = new ArrayList<DbDownloadEpisodeInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbDownloadEpisodeInfo _item;
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpContentEpisodeImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentEpisodeImageUrl)) {
              _tmpContentEpisodeImageUrl = null;
            } else {
              _tmpContentEpisodeImageUrl = _cursor.getString(_cursorIndexOfContentEpisodeImageUrl);
            }
            final Date _tmpPurchasedDateTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPurchasedDateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPurchasedDateTime);
            }
            // Each date column follows the same two steps: a NULL cell yields a null Date without
            // calling the converter, otherwise the stored long goes through toDate.
            _tmpPurchasedDateTime = _tmp == null ? null : __dataConverter.toDate(_tmp);
            final Date _tmpSerialStartDateTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSerialStartDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfSerialStartDateTime);
            }
            _tmpSerialStartDateTime = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
            final String _tmpUseType;
            if (_cursor.isNull(_cursorIndexOfUseType)) {
              _tmpUseType = null;
            } else {
              _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
            }
            final String _tmpUseTypeImageKey;
            if (_cursor.isNull(_cursorIndexOfUseTypeImageKey)) {
              _tmpUseTypeImageKey = null;
            } else {
              _tmpUseTypeImageKey = _cursor.getString(_cursorIndexOfUseTypeImageKey);
            }
            final Date _tmpExpireDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpireDate = _tmp_2 == null ? null : __dataConverter.toDate(_tmp_2);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final boolean _tmpAdult;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAdult);
            // Stored flags come back through toBoolean, the reading counterpart of the toInt used
            // when they were bound.
            _tmpAdult = __dataConverter.toBoolean(_tmp_3);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final boolean _tmpIsAlive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = __dataConverter.toBoolean(_tmp_4);
            // region is the second constructor argument although it is read near the end; these
            // constructor positions are what must match the data class.
            _item = new DbDownloadEpisodeInfo(_tmpEpisodeId,_tmpRegion,_tmpContentId,_tmpTitle,_tmpEpisodeTitle,_tmpContentEpisodeImageUrl,_tmpEpisodeNumber,_tmpIsAlive,_tmpLanguage,_tmpExpireDate,_tmpPurchasedDateTime,_tmpSerialStartDateTime,_tmpUseType,_tmpUseTypeImageKey,_tmpAdult,_tmpFileCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Visible episodes with isAlive = 1 across every content in one language; the SQL has no ORDER
  // BY, so the list order is whatever SQLite returns.
  @Override
  public Object selectAliveDownloadedEpisodes(final String language,
      final Continuation<? super List<DbDownloadEpisodeInfo>> $completion) {
    // title is not in the SELECT, which is why the loop passes null for it to the constructor.
    final String _sql = "SELECT episodeId, contentId, episodeTitle, contentEpisodeImageUrl, purchasedDateTime, serialStartDateTime, useType, useTypeImageKey, expireDate, episodeNumber, adult, language, region, fileCount, isAlive FROM downloaded_episode_table WHERE isAlive = 1 AND language = ? AND reserveDelete = 0 AND downloadStatus = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbDownloadEpisodeInfo>>() {
      @Override
      @NonNull
      public List<DbDownloadEpisodeInfo> call() throws Exception {
        // The same cursor-walking pattern as selectDownloadedEpisodes, over fifteen columns
        // instead of sixteen.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfContentEpisodeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentEpisodeImageUrl");
          final int _cursorIndexOfPurchasedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedDateTime");
          final int _cursorIndexOfSerialStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serialStartDateTime");
          final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
          final int _cursorIndexOfUseTypeImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "useTypeImageKey");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
          // Empty result gives an empty list.
          final List<DbDownloadEpisodeInfo> _result = new ArrayList<DbDownloadEpisodeInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbDownloadEpisodeInfo _item;
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpContentEpisodeImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentEpisodeImageUrl)) {
              _tmpContentEpisodeImageUrl = null;
            } else {
              _tmpContentEpisodeImageUrl = _cursor.getString(_cursorIndexOfContentEpisodeImageUrl);
            }
            final Date _tmpPurchasedDateTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPurchasedDateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPurchasedDateTime);
            }
            _tmpPurchasedDateTime = _tmp == null ? null : __dataConverter.toDate(_tmp);
            final Date _tmpSerialStartDateTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSerialStartDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfSerialStartDateTime);
            }
            _tmpSerialStartDateTime = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
            final String _tmpUseType;
            if (_cursor.isNull(_cursorIndexOfUseType)) {
              _tmpUseType = null;
            } else {
              _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
            }
            final String _tmpUseTypeImageKey;
            if (_cursor.isNull(_cursorIndexOfUseTypeImageKey)) {
              _tmpUseTypeImageKey = null;
            } else {
              _tmpUseTypeImageKey = _cursor.getString(_cursorIndexOfUseTypeImageKey);
            }
            final Date _tmpExpireDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpireDate = _tmp_2 == null ? null : __dataConverter.toDate(_tmp_2);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final boolean _tmpAdult;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = __dataConverter.toBoolean(_tmp_3);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final boolean _tmpIsAlive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = __dataConverter.toBoolean(_tmp_4);
            // The fourth argument is title, always null here because the query does not read it.
            _item = new DbDownloadEpisodeInfo(_tmpEpisodeId,_tmpRegion,_tmpContentId,null,_tmpEpisodeTitle,_tmpContentEpisodeImageUrl,_tmpEpisodeNumber,_tmpIsAlive,_tmpLanguage,_tmpExpireDate,_tmpPurchasedDateTime,_tmpSerialStartDateTime,_tmpUseType,_tmpUseTypeImageKey,_tmpAdult,_tmpFileCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the viewer fields for one episodeId, or null when no visible row matches. If several
  // rows match, such as the same episodeId and language under two regions, the ORDER BY makes it
  // the one with the lowest episodeNumber.
  @Override
  public Object selectDownloadedEpisode(final long episodeId, final String language,
      final Continuation<? super DbDownloadEpisodeInfoForViewer> $completion) {
    final String _sql = "SELECT episodeId, contentId, episodeTitle, contentEpisodeImageUrl, purchasedDateTime, serialStartDateTime, useType, useTypeImageKey, expireDate, episodeNumber, adult, language, region, fileCount, isAlive, status, ageLimit, readable, downloadDate FROM downloaded_episode_table WHERE episodeId = ? AND language = ? AND reserveDelete = 0 AND downloadStatus = 2 ORDER BY episodeNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The Callable's result is nullable, unlike the list queries, because a missing episode gives
    // null rather than an empty value.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbDownloadEpisodeInfoForViewer>() {
      @Override
      @Nullable
      public DbDownloadEpisodeInfoForViewer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfContentEpisodeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentEpisodeImageUrl");
          final int _cursorIndexOfPurchasedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedDateTime");
          final int _cursorIndexOfSerialStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serialStartDateTime");
          final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
          final int _cursorIndexOfUseTypeImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "useTypeImageKey");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLimit");
          final int _cursorIndexOfReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "readable");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
          final DbDownloadEpisodeInfoForViewer _result;
          // Only the first row is read; any further matches are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpContentEpisodeImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentEpisodeImageUrl)) {
              _tmpContentEpisodeImageUrl = null;
            } else {
              _tmpContentEpisodeImageUrl = _cursor.getString(_cursorIndexOfContentEpisodeImageUrl);
            }
            final Date _tmpPurchasedDateTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPurchasedDateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPurchasedDateTime);
            }
            _tmpPurchasedDateTime = _tmp == null ? null : __dataConverter.toDate(_tmp);
            final Date _tmpSerialStartDateTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSerialStartDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfSerialStartDateTime);
            }
            _tmpSerialStartDateTime = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
            final String _tmpUseType;
            if (_cursor.isNull(_cursorIndexOfUseType)) {
              _tmpUseType = null;
            } else {
              _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
            }
            final String _tmpUseTypeImageKey;
            if (_cursor.isNull(_cursorIndexOfUseTypeImageKey)) {
              _tmpUseTypeImageKey = null;
            } else {
              _tmpUseTypeImageKey = _cursor.getString(_cursorIndexOfUseTypeImageKey);
            }
            final Date _tmpExpireDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpireDate = _tmp_2 == null ? null : __dataConverter.toDate(_tmp_2);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final boolean _tmpAdult;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = __dataConverter.toBoolean(_tmp_3);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final boolean _tmpIsAlive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = __dataConverter.toBoolean(_tmp_4);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final boolean _tmpReadable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReadable);
            // readable comes back as a boolean from the stored integer.
            _tmpReadable = __dataConverter.toBoolean(_tmp_5);
            final Date _tmpDownloadDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfDownloadDate);
            }
            _tmpDownloadDate = _tmp_6 == null ? null : __dataConverter.toDate(_tmp_6);
            // downloadDate is read last but passed ninth; the positions follow
            // DbDownloadEpisodeInfoForViewer's parameters.
            _result = new DbDownloadEpisodeInfoForViewer(_tmpEpisodeId,_tmpRegion,_tmpContentId,_tmpEpisodeTitle,_tmpContentEpisodeImageUrl,_tmpEpisodeNumber,_tmpIsAlive,_tmpLanguage,_tmpDownloadDate,_tmpExpireDate,_tmpPurchasedDateTime,_tmpSerialStartDateTime,_tmpReadable,_tmpStatus,_tmpUseType,_tmpUseTypeImageKey,_tmpAdult,_tmpAgeLimit,_tmpFileCount);
          } else {
            // No visible row for this episodeId and language.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same filter and single-row rule as selectDownloadedEpisode, but reads 38 columns into
  // DbDownloadEpisodeCompactInfoForViewer, including the view-mode flags, background, external
  // video fields, aid, zid and downloadPath; returns null when nothing matches.
  @Override
  public Object selectDownloadedEpisodeCompact(final long episodeId, final String language,
      final Continuation<? super DbDownloadEpisodeCompactInfoForViewer> $completion) {
    // Column names in this SELECT must stay identical to the names passed to getColumnIndexOrThrow
    // below; spacing inside the list does not matter to SQLite.
    final String _sql = "SELECT episodeId, contentId, episodeTitle, contentEpisodeImageUrl, purchasedDateTime, serialStartDateTime, useType, useTypeImageKey, expireDate, episodeNumber, adult, language, region, fileCount, isAlive, status, ageLimit, readable, bgColor, bgImageUrl,seoId,bgm,title, externalVideoFrom, externalVideoKey, externalVideoLocation, aid, zid ,scrollView,turningPageView,turningPageDirection,hasMargin, read, titleImageUrl, downloadPath, defaultView, downloadDate, contentImageUrl FROM downloaded_episode_table WHERE episodeId = ? AND language = ? AND reserveDelete = 0 AND downloadStatus = 2 ORDER BY episodeNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbDownloadEpisodeCompactInfoForViewer>() {
      @Override
      @Nullable
      public DbDownloadEpisodeCompactInfoForViewer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfContentEpisodeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentEpisodeImageUrl");
          final int _cursorIndexOfPurchasedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedDateTime");
          final int _cursorIndexOfSerialStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serialStartDateTime");
          final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
          final int _cursorIndexOfUseTypeImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "useTypeImageKey");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLimit");
          final int _cursorIndexOfReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "readable");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
          final int _cursorIndexOfBgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgImageUrl");
          final int _cursorIndexOfSeoId = CursorUtil.getColumnIndexOrThrow(_cursor, "seoId");
          final int _cursorIndexOfBgm = CursorUtil.getColumnIndexOrThrow(_cursor, "bgm");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfExternalVideoFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "externalVideoFrom");
          final int _cursorIndexOfExternalVideoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "externalVideoKey");
          final int _cursorIndexOfExternalVideoLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "externalVideoLocation");
          final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
          final int _cursorIndexOfZid = CursorUtil.getColumnIndexOrThrow(_cursor, "zid");
          final int _cursorIndexOfScrollView = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollView");
          final int _cursorIndexOfTurningPageView = CursorUtil.getColumnIndexOrThrow(_cursor, "turningPageView");
          final int _cursorIndexOfTurningPageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "turningPageDirection");
          final int _cursorIndexOfHasMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMargin");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfTitleImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "titleImageUrl");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDefaultView = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultView");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
          final int _cursorIndexOfContentImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentImageUrl");
          final DbDownloadEpisodeCompactInfoForViewer _result;
          // Only the first row is mapped; the ORDER BY decides which one when several match.
          if (_cursor.moveToFirst()) {
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpContentEpisodeImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentEpisodeImageUrl)) {
              _tmpContentEpisodeImageUrl = null;
            } else {
              _tmpContentEpisodeImageUrl = _cursor.getString(_cursorIndexOfContentEpisodeImageUrl);
            }
            final Date _tmpPurchasedDateTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfPurchasedDateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfPurchasedDateTime);
            }
            _tmpPurchasedDateTime = _tmp == null ? null : __dataConverter.toDate(_tmp);
            final Date _tmpSerialStartDateTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSerialStartDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfSerialStartDateTime);
            }
            _tmpSerialStartDateTime = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
            final String _tmpUseType;
            if (_cursor.isNull(_cursorIndexOfUseType)) {
              _tmpUseType = null;
            } else {
              _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
            }
            final String _tmpUseTypeImageKey;
            if (_cursor.isNull(_cursorIndexOfUseTypeImageKey)) {
              _tmpUseTypeImageKey = null;
            } else {
              _tmpUseTypeImageKey = _cursor.getString(_cursorIndexOfUseTypeImageKey);
            }
            final Date _tmpExpireDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpireDate = _tmp_2 == null ? null : __dataConverter.toDate(_tmp_2);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final boolean _tmpAdult;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = __dataConverter.toBoolean(_tmp_3);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final boolean _tmpIsAlive;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = __dataConverter.toBoolean(_tmp_4);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final boolean _tmpReadable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReadable);
            _tmpReadable = __dataConverter.toBoolean(_tmp_5);
            final int _tmpBgColor;
            _tmpBgColor = _cursor.getInt(_cursorIndexOfBgColor);
            final String _tmpBgImageUrl;
            if (_cursor.isNull(_cursorIndexOfBgImageUrl)) {
              _tmpBgImageUrl = null;
            } else {
              _tmpBgImageUrl = _cursor.getString(_cursorIndexOfBgImageUrl);
            }
            final String _tmpSeoId;
            if (_cursor.isNull(_cursorIndexOfSeoId)) {
              _tmpSeoId = null;
            } else {
              _tmpSeoId = _cursor.getString(_cursorIndexOfSeoId);
            }
            final String _tmpBgm;
            if (_cursor.isNull(_cursorIndexOfBgm)) {
              _tmpBgm = null;
            } else {
              _tmpBgm = _cursor.getString(_cursorIndexOfBgm);
            }
            final String _tmpTitle;
            // title is read with getString directly; it is among the columns the insert binds
            // without a NULL branch.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpExternalVideoFrom;
            if (_cursor.isNull(_cursorIndexOfExternalVideoFrom)) {
              _tmpExternalVideoFrom = null;
            } else {
              _tmpExternalVideoFrom = _cursor.getString(_cursorIndexOfExternalVideoFrom);
            }
            final String _tmpExternalVideoKey;
            if (_cursor.isNull(_cursorIndexOfExternalVideoKey)) {
              _tmpExternalVideoKey = null;
            } else {
              _tmpExternalVideoKey = _cursor.getString(_cursorIndexOfExternalVideoKey);
            }
            final String _tmpExternalVideoLocation;
            if (_cursor.isNull(_cursorIndexOfExternalVideoLocation)) {
              _tmpExternalVideoLocation = null;
            } else {
              _tmpExternalVideoLocation = _cursor.getString(_cursorIndexOfExternalVideoLocation);
            }
            final String _tmpAid;
            if (_cursor.isNull(_cursorIndexOfAid)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(_cursorIndexOfAid);
            }
            final String _tmpZid;
            if (_cursor.isNull(_cursorIndexOfZid)) {
              _tmpZid = null;
            } else {
              _tmpZid = _cursor.getString(_cursorIndexOfZid);
            }
            // The view-mode flags come back through toBoolean, the reading counterpart of the
            // toInt used when they were bound.
            final boolean _tmpScrollView;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfScrollView);
            _tmpScrollView = __dataConverter.toBoolean(_tmp_6);
            final boolean _tmpTurningPageView;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfTurningPageView);
            _tmpTurningPageView = __dataConverter.toBoolean(_tmp_7);
            final boolean _tmpTurningPageDirection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfTurningPageDirection);
            _tmpTurningPageDirection = __dataConverter.toBoolean(_tmp_8);
            final boolean _tmpHasMargin;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasMargin);
            _tmpHasMargin = __dataConverter.toBoolean(_tmp_9);
            final boolean _tmpRead;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = __dataConverter.toBoolean(_tmp_10);
            final String _tmpTitleImageUrl;
            if (_cursor.isNull(_cursorIndexOfTitleImageUrl)) {
              _tmpTitleImageUrl = null;
            } else {
              _tmpTitleImageUrl = _cursor.getString(_cursorIndexOfTitleImageUrl);
            }
            // downloadPath may be NULL, since the binders store NULL when the entity has none.
            final String _tmpDownloadPath;
            if (_cursor.isNull(_cursorIndexOfDownloadPath)) {
              _tmpDownloadPath = null;
            } else {
              _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            }
            final String _tmpDefaultView;
            if (_cursor.isNull(_cursorIndexOfDefaultView)) {
              _tmpDefaultView = null;
            } else {
              _tmpDefaultView = _cursor.getString(_cursorIndexOfDefaultView);
            }
            final Date _tmpDownloadDate;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfDownloadDate);
            }
            _tmpDownloadDate = _tmp_11 == null ? null : __dataConverter.toDate(_tmp_11);
            final String _tmpContentImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentImageUrl)) {
              _tmpContentImageUrl = null;
            } else {
              _tmpContentImageUrl = _cursor.getString(_cursorIndexOfContentImageUrl);
            }
            // Arguments follow the data class's parameter order, not the SELECT order, with
            // downloadDate fifth for example; a wrong position holding the same type would still
            // compile and silently swap two values.
            _result = new DbDownloadEpisodeCompactInfoForViewer(_tmpEpisodeId,_tmpRegion,_tmpContentId,_tmpEpisodeTitle,_tmpDownloadDate,_tmpTitle,_tmpTitleImageUrl,_tmpContentImageUrl,_tmpContentEpisodeImageUrl,_tmpEpisodeNumber,_tmpIsAlive,_tmpLanguage,_tmpBgColor,_tmpBgm,_tmpDefaultView,_tmpScrollView,_tmpTurningPageView,_tmpTurningPageDirection,_tmpHasMargin,_tmpSeoId,_tmpBgImageUrl,_tmpExpireDate,_tmpPurchasedDateTime,_tmpSerialStartDateTime,_tmpReadable,_tmpRead,_tmpStatus,_tmpUseType,_tmpUseTypeImageKey,_tmpAdult,_tmpDownloadPath,_tmpAgeLimit,_tmpExternalVideoFrom,_tmpExternalVideoKey,_tmpExternalVideoLocation,_tmpAid,_tmpZid,_tmpFileCount);
          } else {
            // No visible row for this episodeId and language.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every unflagged episode of a content and language whatever its downloadStatus, in
  // ascending episodeNumber, so rows at any status appear with their status value.
  @Override
  public Object selectEpisodeDownloadStatus(final long contentId, final String language,
      final Continuation<? super List<DbEpisodeDownloadStatusInfo>> $completion) {
    // Unlike most reads here, there is no downloadStatus = 2 test; only reserveDelete = 0 filters.
    final String _sql = "SELECT contentId, episodeId, region, reserveDelete, downloadStatus, episodeNumber, readable FROM downloaded_episode_table WHERE contentId = ? AND language = ? AND reserveDelete = 0 ORDER BY episodeNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbEpisodeDownloadStatusInfo>>() {
      @Override
      @NonNull
      public List<DbEpisodeDownloadStatusInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfReserveDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "reserveDelete");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "readable");
          // Empty list when the content has no unflagged rows in this language.
          final List<DbEpisodeDownloadStatusInfo> _result = new ArrayList<DbEpisodeDownloadStatusInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbEpisodeDownloadStatusInfo _item;
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final boolean _tmpReserveDelete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfReserveDelete);
            // The WHERE keeps only reserveDelete = 0, so this value comes from a stored 0 on every
            // row.
            _tmpReserveDelete = __dataConverter.toBoolean(_tmp);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final boolean _tmpReadable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReadable);
            _tmpReadable = __dataConverter.toBoolean(_tmp_1);
            // The constructor takes episodeNumber third, ahead of region, unlike the SELECT order.
            _item = new DbEpisodeDownloadStatusInfo(_tmpContentId,_tmpEpisodeId,_tmpEpisodeNumber,_tmpRegion,_tmpReserveDelete,_tmpDownloadStatus,_tmpReadable);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking lookup of the nearest later episode: same content and language, visible, isAlive = 0
  // and not expired at currentTime. Example: current number 5 with stored numbers 3, 6 and 8
  // returns 6, or 8 if 6 has a nonzero expireDate below currentTime. Returns null when none
  // qualifies.
  @Override
  public DbDownloadEpisodeShortInfo getNextDownloadedEpisode(final long contentId,
      final int episodeNumber, final String language, final long currentTime) {
    // expireDate = 0 passes regardless of time, while a NULL expireDate fails both tests and hides
    // the row. ORDER BY ASC with LIMIT 1 picks the smallest number above the bound, so gaps in
    // numbering are stepped over.
    final String _sql = "SELECT episodeId, region, contentId, episodeNumber, read, readable, status, adult, useType, ageLimit, isAlive FROM downloaded_episode_table WHERE contentId = ? AND episodeNumber > ? AND language = ? AND reserveDelete = 0 AND downloadStatus = 2 AND isAlive = 0 AND (expireDate = 0 OR expireDate >= ?) ORDER BY episodeNumber ASC LIMIT 1";
    // Four placeholders bound in SQL order: contentId, episodeNumber, language, currentTime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, episodeNumber);
    _argIndex = 3;
    _statement.bindString(_argIndex, language);
    _argIndex = 4;
    _statement.bindLong(_argIndex, currentTime);
    // Checked after binding and before the query; this method runs the query on the caller's
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "readable");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
      final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLimit");
      final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
      final DbDownloadEpisodeShortInfo _result;
      // moveToFirst is false on an empty cursor, which yields null.
      if (_cursor.moveToFirst()) {
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final int _tmpEpisodeNumber;
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = __dataConverter.toBoolean(_tmp);
        final boolean _tmpReadable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReadable);
        _tmpReadable = __dataConverter.toBoolean(_tmp_1);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final boolean _tmpAdult;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAdult);
        _tmpAdult = __dataConverter.toBoolean(_tmp_2);
        final String _tmpUseType;
        if (_cursor.isNull(_cursorIndexOfUseType)) {
          _tmpUseType = null;
        } else {
          _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final boolean _tmpIsAlive;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsAlive);
        _tmpIsAlive = __dataConverter.toBoolean(_tmp_3);
        // Built from eleven columns only, enough for the caller to decide whether the episode can
        // be opened without loading the full viewer row.
        _result = new DbDownloadEpisodeShortInfo(_tmpEpisodeId,_tmpRegion,_tmpContentId,_tmpEpisodeNumber,_tmpIsAlive,_tmpReadable,_tmpRead,_tmpStatus,_tmpUseType,_tmpAdult,_tmpAgeLimit);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Mirror of getNextDownloadedEpisode: episodeNumber < current with DESC and LIMIT 1 picks the
  // largest smaller number. With current 5 and stored 3, 6 and 8 it returns 3; with current 3 it
  // returns null.
  @Override
  public DbDownloadEpisodeShortInfo getPrevDownloadedEpisode(final long contentId,
      final int episodeNumber, final String language, final long currentTime) {
    // Uses the same filters as the next lookup; only the comparison and the sort direction differ,
    // so a change to one filter should be made in both.
    final String _sql = "SELECT episodeId, region, contentId, episodeNumber, read, readable, status, adult, useType, ageLimit, isAlive FROM downloaded_episode_table WHERE contentId = ? AND episodeNumber < ? AND language = ? AND reserveDelete = 0 AND downloadStatus = 2 AND isAlive = 0 AND (expireDate = 0 OR expireDate >= ?) ORDER BY episodeNumber DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, episodeNumber);
    _argIndex = 3;
    _statement.bindString(_argIndex, language);
    _argIndex = 4;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "readable");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
      final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLimit");
      final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
      final DbDownloadEpisodeShortInfo _result;
      // Null when no earlier qualifying episode exists.
      if (_cursor.moveToFirst()) {
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final int _tmpEpisodeNumber;
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = __dataConverter.toBoolean(_tmp);
        final boolean _tmpReadable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReadable);
        _tmpReadable = __dataConverter.toBoolean(_tmp_1);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final boolean _tmpAdult;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAdult);
        _tmpAdult = __dataConverter.toBoolean(_tmp_2);
        final String _tmpUseType;
        if (_cursor.isNull(_cursorIndexOfUseType)) {
          _tmpUseType = null;
        } else {
          _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final boolean _tmpIsAlive;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsAlive);
        _tmpIsAlive = __dataConverter.toBoolean(_tmp_3);
        _result = new DbDownloadEpisodeShortInfo(_tmpEpisodeId,_tmpRegion,_tmpContentId,_tmpEpisodeNumber,_tmpIsAlive,_tmpReadable,_tmpRead,_tmpStatus,_tmpUseType,_tmpAdult,_tmpAgeLimit);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns fileCount of the first matching unflagged row regardless of downloadStatus, or null
  // when no row matches or the cell is NULL.
  @Override
  public Object selectEpisodeFileCount(final long episodeId, final String language,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT fileCount FROM downloaded_episode_table WHERE episodeId = ? AND language = ? AND reserveDelete = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst false means no row; the Callable then resumes the caller with null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Index 0 is used directly because fileCount is the only selected column.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns rows flagged for deletion plus rows whose downloadStatus is not 2, across every user,
  // content and language. A row with NULL downloadStatus and reserveDelete 0 is left out, since
  // NULL != 2 is not true in SQL.
  @Override
  public Object selectReserveDeleteDownloadedEpisodes(
      final Continuation<? super List<DbReserveDeleteInfo>> $completion) {
    final String _sql = "SELECT contentId, episodeId, userId, region, reserveDelete FROM downloaded_episode_table WHERE reserveDelete = 1 OR downloadStatus != 2";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbReserveDeleteInfo>>() {
      @Override
      @NonNull
      public List<DbReserveDeleteInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfReserveDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "reserveDelete");
          // Empty list when nothing is flagged and every status is 2.
          final List<DbReserveDeleteInfo> _result = new ArrayList<DbReserveDeleteInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbReserveDeleteInfo _item;
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final boolean _tmpReserveDelete;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfReserveDelete);
            // reserveDelete may be false here for rows picked only by the downloadStatus test, so
            // the flag in each result is not always set.
            _tmpReserveDelete = __dataConverter.toBoolean(_tmp);
            _item = new DbReserveDeleteInfo(_tmpContentId,_tmpEpisodeId,_tmpUserId,_tmpRegion,_tmpReserveDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking, nullable single-row lookup. Because of the WHERE, the reserveDelete and
  // downloadStatus in the result are always read from stored values 0 and 2.
  @Override
  @Nullable
  public DbEpisodeNumberInfo selectDownloadedEpisodeNumber(final long episodeId,
      final String language) {
    final String _sql = "SELECT episodeNumber, episodeId, contentId, region, reserveDelete, downloadStatus FROM downloaded_episode_table WHERE episodeId = ? AND language = ? AND reserveDelete = 0 AND downloadStatus = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    // The query below runs on the caller's thread after this check.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfReserveDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "reserveDelete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final DbEpisodeNumberInfo _result;
      // Null when the episode is missing, flagged or not at status 2.
      if (_cursor.moveToFirst()) {
        final int _tmpEpisodeNumber;
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final boolean _tmpReserveDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReserveDelete);
        _tmpReserveDelete = __dataConverter.toBoolean(_tmp);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        // Constructor order puts episodeId before episodeNumber, the reverse of the SELECT.
        _result = new DbEpisodeNumberInfo(_tmpEpisodeId,_tmpEpisodeNumber,_tmpContentId,_tmpRegion,_tmpReserveDelete,_tmpDownloadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Flags a batch of episodes of one language in one UPDATE. The SQL is built per call because the
  // number of placeholders depends on the list size, so it is compiled each time instead of using
  // a shared statement.
  @Override
  public Object reserveDeleteDownloadedEpisodeList(final List<Long> episodeIdList,
      final String language, final Continuation<? super Integer> $completion) {
    // inTransaction true runs the build, bind and update on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For ids [7, 9] the finished text is the UPDATE with IN (?,?) AND language = ?, so the
        // ids take indexes 1 and 2 and language takes 3.
        _stringBuilder.append("UPDATE downloaded_episode_table SET reserveDelete = 1 WHERE episodeId IN (");
        final int _inputSize = episodeIdList.size();
        // Writes one question mark per id, comma-separated; the list length is bounded by SQLite's
        // limit on bound parameters, beyond which compiling fails.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each Long is unboxed by bindLong, so a null element throws NullPointerException before
        // the transaction starts.
        for (Long _item : episodeIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // language always follows the last id, at 1 + size.
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        // The transaction begins only after compiling and binding, so a failure in those steps
        // never opens it.
        __db.beginTransaction();
        try {
          // Counts every matched row, including rows that were already flagged.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same build-and-bind scheme as reserveDeleteDownloadedEpisodeList, matching contentId instead
  // of episodeId, so every episode of each listed content in language is flagged.
  @Override
  public Object reserveDeleteDownloadedEpisodesByContentIdList(final List<Long> contentIdList,
      final String language, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For contents [3, 4, 5] the IN list gets three placeholders and language lands at index
        // 4.
        _stringBuilder.append("UPDATE downloaded_episode_table SET reserveDelete = 1 WHERE contentId IN (");
        final int _inputSize = contentIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // A null entry in contentIdList fails unboxing here, before any row changes.
        for (Long _item : contentIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Flags only listed episodes that are not yet flagged and have isAlive = 1 in language. Because
  // reserveDelete = 0 excludes rows already flagged, the returned count is the number newly
  // flagged. Example: ids [1, 2, 3] where 1 is already flagged and 3 has isAlive 0 return 1.
  @Override
  public Object updateDeleteReserveAliveEpisodes(final List<Long> episodeIdList,
      final String language, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The fixed condition comes before IN here, but it holds no placeholder, so the ids are
        // still the first question marks and start at index 1.
        _stringBuilder.append("UPDATE downloaded_episode_table SET reserveDelete = 1 WHERE reserveDelete = 0 AND episodeId IN (");
        final int _inputSize = episodeIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // isAlive = 1 is literal text and binds nothing, so language is still the only placeholder
        // after the list.
        _stringBuilder.append(") AND isAlive = 1 AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : episodeIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        __db.beginTransaction();
        try {
          // Rows that fail the isAlive or flag test are not counted.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Hard delete of the listed episodes in language, ignoring reserveDelete; returns the number of
  // rows removed.
  @Override
  public Object deleteDownloadedEpisodes(final List<Long> episodeIdList, final String language,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For ids [2, 6, 9] the IN list gets three placeholders and language is bound at index 4.
        _stringBuilder.append("DELETE FROM downloaded_episode_table WHERE episodeId IN (");
        final int _inputSize = episodeIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND language = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : episodeIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        _stmt.bindString(_argIndex, language);
        __db.beginTransaction();
        try {
          // Counts only rows that matched both an id and the language.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes listed episodes only while they are flagged, across every language and region, since
  // no other column is tested. Example: ids [4, 5] where only 4 is flagged remove 4 and return 1;
  // rows returned by selectReserveDeleteDownloadedEpisodes only because of their downloadStatus
  // stay in place.
  @Override
  public Object deleteByReserveInfo(final List<Long> episodeIdList,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM downloaded_episode_table WHERE episodeId IN (");
        final int _inputSize = episodeIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // No language placeholder: the ids are the only bound values, so binding stops at index
        // size.
        _stringBuilder.append(") AND reserveDelete = 1");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : episodeIdList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Opened after binding; the delete and its count are committed together.
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Lists converter classes that must be supplied to the database from outside; the list is empty
  // because this class creates its own DataConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
