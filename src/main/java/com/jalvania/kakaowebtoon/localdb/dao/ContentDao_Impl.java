/*
 * Stores and reads content rows in content_table and episode rows in episode_table through Room.
 * The constructor builds every insert, update and shared statement once, and later calls reuse
 * them. Blocking methods open their own transaction. Suspend methods hand a Callable to
 * CoroutinesRoom.execute and return its result through the Continuation. Full-row inserts either
 * replace or ignore an existing row, while the two update adapters rewrite only catalogue fields
 * so read progress survives. The read-history content query pairs each content with its last-read
 * episode through a batched IN lookup done in the same transaction. One DataConverter handles
 * every Date, boolean and badge-map conversion.
 */
package com.jalvania.kakaowebtoon.localdb.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvania.kakaowebtoon.localdb.converter.DataConverter;
import com.jalvania.kakaowebtoon.localdb.entity.ContentWithEpisodes;
import com.jalvania.kakaowebtoon.localdb.entity.DbContent;
import com.jalvania.kakaowebtoon.localdb.entity.DbContentReadHistory;
import com.jalvania.kakaowebtoon.localdb.entity.DbContentUpdate;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeLast;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeReadHistory;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeUpdate;
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeViewPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements each abstract method of ContentDao. All fields are final and assigned once in the
 * constructor, so one instance is meant to be shared for the life of the database it wraps.
 */
public final class ContentDao_Impl extends ContentDao {
  /**
   * Every adapter, shared statement and transaction below goes through this database. Each
   * beginTransaction on it is paired with an endTransaction in a finally block, so a thrown
   * exception always closes the transaction.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert(DbContent). It writes all 16 content columns and replaces any conflicting row,
   * so stored read history such as lastEpisodeId and lastReadDate is overwritten with the entity's
   * values.
   */
  private final EntityInsertionAdapter<DbContent> __insertionAdapterOfDbContent;

  /**
   * Used by insert(DbEpisode). It writes all 40 episode columns with REPLACE, so position,
   * readDate and isViewedEpisode come from the entity and not from the stored row.
   */
  private final EntityInsertionAdapter<DbEpisode> __insertionAdapterOfDbEpisode;

  /**
   * The IGNORE twin of the content adapter, used by insertIgnore(DbContent). A conflicting stored
   * row is left exactly as it was.
   */
  private final EntityInsertionAdapter<DbContent> __insertionAdapterOfDbContent_1;

  /**
   * The IGNORE twin of the episode adapter, used by insertIgnore(List). Conflicting rows in a
   * batch are skipped without failing the batch.
   */
  private final EntityInsertionAdapter<DbEpisode> __insertionAdapterOfDbEpisode_1;

  /**
   * Writes only the ten catalogue columns of a DbContentUpdate onto an existing content row,
   * matched by contentId and region. Columns it does not name keep their stored values.
   */
  private final EntityDeletionOrUpdateAdapter<DbContentUpdate> __updateAdapterOfDbContentUpdateAsDbContent;

  /**
   * Writes the catalogue subset of a DbEpisodeUpdate onto an existing episode row, matched by
   * episodeId and region. Reading state columns are not in its SET list, so they are kept.
   */
  private final EntityDeletionOrUpdateAdapter<DbEpisodeUpdate> __updateAdapterOfDbEpisodeUpdateAsDbEpisode;

  /**
   * Its SQL has no WHERE clause, so running it removes every row of content_table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContentReadHistory;

  /**
   * Its SQL has no WHERE clause, so running it removes every row of episode_table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEpisodeReadHistory;

  /**
   * Resets viewed flag, position and readDate on every episode of one contentId and language.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearContentAllReadHistory;

  /**
   * Zeroes lastEpisodeId and lastReadDate of one contentId and language.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearContentReadHistory;

  /**
   * Sets lastEpisodeId and lastReadDate of one contentId and language.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContentReadHistory;

  /**
   * Marks one episode viewed and records its position, readDate and the two sync flags.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeReadHistory;

  /**
   * Sets adultCheckDateTime of one contentId and language.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAdultCheckDateTime;

  /**
   * Sets historySync to 1 on every episode of one contentId and language.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHistorySync;

  /**
   * One converter instance serves every adapter binder and every cursor reader. Values written
   * through toLong, toInt and badgeToString are read back through toDate, toBoolean and
   * toBadgeMap, so both directions must stay matched.
   */
  private final DataConverter __dataConverter = new DataConverter();

  /**
   * Only builds objects that hold SQL text and binding logic. Room's SharedSQLiteStatement
   * compiles its statement when it is first acquired, so no database work happens here.
   */
  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Content insert with REPLACE: a row that conflicts with this one is deleted and the new one
    // inserted, so none of its old columns survive.
    this.__insertionAdapterOfDbContent = new EntityInsertionAdapter<DbContent>(__db) {
      @Override
      protected String createQuery() {
        // The column list fixes the bind indices used below: contentId is 1, region 2, badgeList
        // 8, lastReadDate 11 and adultCheckDateTime 16. The 16 placeholders must stay in step with
        // it, and adding a column means adding a placeholder and shifting every later index.
        return "INSERT OR REPLACE INTO `content_table` (`contentId`,`region`,`title`,`contentImageUrl`,`titleImageUrl`,`bgImageUrl`,`bgColor`,`badgeList`,`language`,`lastEpisodeId`,`lastReadDate`,`adult`,`ageLimit`,`seoId`,`updateDate`,`adultCheckDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DbContent entity) {
        statement.bindLong(1, entity.getContentId());
        // Region and title are bound with bindString and have no null branch. SQLite bindString
        // does not accept null, so both must be non-null on every DbContent passed in.
        statement.bindString(2, entity.getRegion());
        statement.bindString(3, entity.getTitle());
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContentImageUrl());
        }
        if (entity.getTitleImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitleImageUrl());
        }
        if (entity.getBgImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBgImageUrl());
        }
        statement.bindLong(7, entity.getBgColor());
        final String _tmp;
        // The badge map is stored as one text column. Whatever string the converter returns is
        // bound, and a null result becomes SQL NULL. selectReadHistoryContent turns it back with
        // toBadgeMap.
        _tmp = __dataConverter.badgeToString(entity.getBadgeMap());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLanguage());
        }
        statement.bindLong(10, entity.getLastEpisodeId());
        final Long _tmp_1;
        // lastReadDate is stored as a number so that the read-history query can compare it with 0.
        // A null Date, or a null converter result, is stored as SQL NULL and that row is then left
        // out of read history.
        _tmp_1 = __dataConverter.toLong(entity.getLastReadDate());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        final int _tmp_2;
        // The boolean adult flag goes through the converter to an int, and the readers turn it
        // back with toBoolean.
        _tmp_2 = __dataConverter.toInt(entity.getAdult());
        statement.bindLong(12, _tmp_2);
        statement.bindLong(13, entity.getAgeLimit());
        if (entity.getSeoId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSeoId());
        }
        // Unlike lastReadDate, updateDate has no NULL branch: the converted value is bound
        // directly with bindLong.
        statement.bindLong(15, __dataConverter.toLong(entity.getUpdateDate()));
        // Stored as a raw long with no conversion. updateAdultCheckDateTime later overwrites this
        // column and selectAdultCheckDateTime reads it back.
        statement.bindLong(16, entity.getAdultCheckDateTime());
      }
    };
    // Episode insert with REPLACE over all 40 columns. Re-inserting an episode that is already
    // stored therefore resets its position, readDate and isViewedEpisode to whatever the entity
    // holds.
    this.__insertionAdapterOfDbEpisode = new EntityInsertionAdapter<DbEpisode>(__db) {
      @Override
      protected String createQuery() {
        // Index map for the binder: episodeId 1, contentId 3, position 9, isAlive 12, readDate 14,
        // isViewedEpisode 19, adult 32, historySync 38, loginHistory 39 and updateDate 40. The 40
        // placeholders must match the 40 columns.
        return "INSERT OR REPLACE INTO `episode_table` (`episodeId`,`region`,`contentId`,`episodeTitle`,`contentImageUrl`,`aid`,`zid`,`fileCount`,`position`,`episodeSize`,`episodeNumber`,`isAlive`,`language`,`readDate`,`downloadDate`,`expireDate`,`purchasedDateTime`,`serialStartDateTime`,`isViewedEpisode`,`readable`,`seasonEpisodeNo`,`seasonNo`,`seoId`,`status`,`useType`,`useTypeImageKey`,`bgm`,`externalVideoKey`,`externalVideoFrom`,`externalVideoLocation`,`defaultView`,`adult`,`ageLimit`,`hasMargin`,`scrollView`,`turningPageDirection`,`turningPageView`,`historySync`,`loginHistory`,`updateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DbEpisode entity) {
        statement.bindLong(1, entity.getEpisodeId());
        // Region uses bindString without a null check, so every DbEpisode must carry a non-null
        // region.
        statement.bindString(2, entity.getRegion());
        statement.bindLong(3, entity.getContentId());
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodeTitle());
        }
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getContentImageUrl());
        }
        if (entity.getAid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAid());
        }
        if (entity.getZid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getZid());
        }
        statement.bindLong(8, entity.getFileCount());
        // Position goes to index 9, which is the same column that updateEpisodeReadHistory later
        // sets for the view position.
        statement.bindLong(9, entity.getPosition());
        statement.bindLong(10, entity.getEpisodeSize());
        statement.bindLong(11, entity.getEpisodeNumber());
        final int _tmp;
        // Each boolean field goes through DataConverter.toInt. These are isAlive, isViewedEpisode,
        // readable, adult, hasMargin, scrollView, turningPageDirection, turningPageView,
        // historySync and loginHistory. The read paths decode them with toBoolean.
        _tmp = __dataConverter.toInt(entity.isAlive());
        statement.bindLong(12, _tmp);
        if (entity.getLanguage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLanguage());
        }
        final Long _tmp_1;
        // Each of the five Date fields is converted to a Long, and a null result is bound as SQL
        // NULL. The selects below turn NULL back into a null Date.
        _tmp_1 = __dataConverter.toLong(entity.getReadDate());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dataConverter.toLong(entity.getDownloadDate());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dataConverter.toLong(entity.getExpireDate());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __dataConverter.toLong(entity.getPurchasedDateTime());
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __dataConverter.toLong(entity.getSerialStartDateTime());
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = __dataConverter.toInt(entity.isViewedEpisode());
        statement.bindLong(19, _tmp_6);
        final int _tmp_7;
        _tmp_7 = __dataConverter.toInt(entity.getReadable());
        statement.bindLong(20, _tmp_7);
        statement.bindLong(21, entity.getSeasonEpisodeNo());
        statement.bindLong(22, entity.getSeasonNo());
        if (entity.getSeoId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSeoId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getStatus());
        }
        if (entity.getUseType() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getUseType());
        }
        if (entity.getUseTypeImageKey() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getUseTypeImageKey());
        }
        if (entity.getBgm() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getBgm());
        }
        if (entity.getExternalVideoKey() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getExternalVideoKey());
        }
        if (entity.getExternalVideoFrom() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getExternalVideoFrom());
        }
        if (entity.getExternalVideoLocation() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getExternalVideoLocation());
        }
        if (entity.getDefaultView() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getDefaultView());
        }
        final int _tmp_8;
        _tmp_8 = __dataConverter.toInt(entity.getAdult());
        statement.bindLong(32, _tmp_8);
        statement.bindLong(33, entity.getAgeLimit());
        final int _tmp_9;
        _tmp_9 = __dataConverter.toInt(entity.getHasMargin());
        statement.bindLong(34, _tmp_9);
        final int _tmp_10;
        _tmp_10 = __dataConverter.toInt(entity.getScrollView());
        statement.bindLong(35, _tmp_10);
        final int _tmp_11;
        _tmp_11 = __dataConverter.toInt(entity.getTurningPageDirection());
        statement.bindLong(36, _tmp_11);
        final int _tmp_12;
        _tmp_12 = __dataConverter.toInt(entity.getTurningPageView());
        statement.bindLong(37, _tmp_12);
        final int _tmp_13;
        _tmp_13 = __dataConverter.toInt(entity.getHistorySync());
        statement.bindLong(38, _tmp_13);
        final int _tmp_14;
        _tmp_14 = __dataConverter.toInt(entity.getLoginHistory());
        statement.bindLong(39, _tmp_14);
        // The last column; its converted value is bound with bindLong and has no NULL branch.
        statement.bindLong(40, __dataConverter.toLong(entity.getUpdateDate()));
      }
    };
    // Same 16-column binding as the REPLACE content adapter. Only the conflict clause differs, so
    // when a stored row conflicts, its read history and adultCheckDateTime stay untouched.
    this.__insertionAdapterOfDbContent_1 = new EntityInsertionAdapter<DbContent>(__db) {
      @Override
      protected String createQuery() {
        // Apart from OR IGNORE this SQL text must stay identical to the REPLACE version, or the
        // two insert paths would write different columns.
        return "INSERT OR IGNORE INTO `content_table` (`contentId`,`region`,`title`,`contentImageUrl`,`titleImageUrl`,`bgImageUrl`,`bgColor`,`badgeList`,`language`,`lastEpisodeId`,`lastReadDate`,`adult`,`ageLimit`,`seoId`,`updateDate`,`adultCheckDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DbContent entity) {
        statement.bindLong(1, entity.getContentId());
        statement.bindString(2, entity.getRegion());
        statement.bindString(3, entity.getTitle());
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContentImageUrl());
        }
        if (entity.getTitleImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitleImageUrl());
        }
        if (entity.getBgImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBgImageUrl());
        }
        statement.bindLong(7, entity.getBgColor());
        final String _tmp;
        _tmp = __dataConverter.badgeToString(entity.getBadgeMap());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLanguage());
        }
        statement.bindLong(10, entity.getLastEpisodeId());
        final Long _tmp_1;
        _tmp_1 = __dataConverter.toLong(entity.getLastReadDate());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = __dataConverter.toInt(entity.getAdult());
        statement.bindLong(12, _tmp_2);
        statement.bindLong(13, entity.getAgeLimit());
        if (entity.getSeoId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSeoId());
        }
        statement.bindLong(15, __dataConverter.toLong(entity.getUpdateDate()));
        statement.bindLong(16, entity.getAdultCheckDateTime());
      }
    };
    // Same 40-column episode binding as the REPLACE adapter. Only the conflict clause differs, so
    // existing episodes keep their reading state.
    this.__insertionAdapterOfDbEpisode_1 = new EntityInsertionAdapter<DbEpisode>(__db) {
      @Override
      protected String createQuery() {
        // Keep this column list in step with the REPLACE episode SQL, since the binder indices are
        // shared in shape.
        return "INSERT OR IGNORE INTO `episode_table` (`episodeId`,`region`,`contentId`,`episodeTitle`,`contentImageUrl`,`aid`,`zid`,`fileCount`,`position`,`episodeSize`,`episodeNumber`,`isAlive`,`language`,`readDate`,`downloadDate`,`expireDate`,`purchasedDateTime`,`serialStartDateTime`,`isViewedEpisode`,`readable`,`seasonEpisodeNo`,`seasonNo`,`seoId`,`status`,`useType`,`useTypeImageKey`,`bgm`,`externalVideoKey`,`externalVideoFrom`,`externalVideoLocation`,`defaultView`,`adult`,`ageLimit`,`hasMargin`,`scrollView`,`turningPageDirection`,`turningPageView`,`historySync`,`loginHistory`,`updateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DbEpisode entity) {
        statement.bindLong(1, entity.getEpisodeId());
        statement.bindString(2, entity.getRegion());
        statement.bindLong(3, entity.getContentId());
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodeTitle());
        }
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getContentImageUrl());
        }
        if (entity.getAid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAid());
        }
        if (entity.getZid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getZid());
        }
        statement.bindLong(8, entity.getFileCount());
        statement.bindLong(9, entity.getPosition());
        statement.bindLong(10, entity.getEpisodeSize());
        statement.bindLong(11, entity.getEpisodeNumber());
        final int _tmp;
        _tmp = __dataConverter.toInt(entity.isAlive());
        statement.bindLong(12, _tmp);
        if (entity.getLanguage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLanguage());
        }
        final Long _tmp_1;
        _tmp_1 = __dataConverter.toLong(entity.getReadDate());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dataConverter.toLong(entity.getDownloadDate());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dataConverter.toLong(entity.getExpireDate());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __dataConverter.toLong(entity.getPurchasedDateTime());
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __dataConverter.toLong(entity.getSerialStartDateTime());
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = __dataConverter.toInt(entity.isViewedEpisode());
        statement.bindLong(19, _tmp_6);
        final int _tmp_7;
        _tmp_7 = __dataConverter.toInt(entity.getReadable());
        statement.bindLong(20, _tmp_7);
        statement.bindLong(21, entity.getSeasonEpisodeNo());
        statement.bindLong(22, entity.getSeasonNo());
        if (entity.getSeoId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSeoId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getStatus());
        }
        if (entity.getUseType() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getUseType());
        }
        if (entity.getUseTypeImageKey() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getUseTypeImageKey());
        }
        if (entity.getBgm() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getBgm());
        }
        if (entity.getExternalVideoKey() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getExternalVideoKey());
        }
        if (entity.getExternalVideoFrom() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getExternalVideoFrom());
        }
        if (entity.getExternalVideoLocation() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getExternalVideoLocation());
        }
        if (entity.getDefaultView() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getDefaultView());
        }
        final int _tmp_8;
        _tmp_8 = __dataConverter.toInt(entity.getAdult());
        statement.bindLong(32, _tmp_8);
        statement.bindLong(33, entity.getAgeLimit());
        final int _tmp_9;
        _tmp_9 = __dataConverter.toInt(entity.getHasMargin());
        statement.bindLong(34, _tmp_9);
        final int _tmp_10;
        _tmp_10 = __dataConverter.toInt(entity.getScrollView());
        statement.bindLong(35, _tmp_10);
        final int _tmp_11;
        _tmp_11 = __dataConverter.toInt(entity.getTurningPageDirection());
        statement.bindLong(36, _tmp_11);
        final int _tmp_12;
        _tmp_12 = __dataConverter.toInt(entity.getTurningPageView());
        statement.bindLong(37, _tmp_12);
        final int _tmp_13;
        _tmp_13 = __dataConverter.toInt(entity.getHistorySync());
        statement.bindLong(38, _tmp_13);
        final int _tmp_14;
        _tmp_14 = __dataConverter.toInt(entity.getLoginHistory());
        statement.bindLong(39, _tmp_14);
        statement.bindLong(40, __dataConverter.toLong(entity.getUpdateDate()));
      }
    };
    // Partial update adapter: ten SET placeholders followed by two WHERE placeholders, filled from
    // the same DbContentUpdate. When no row matches contentId and region, nothing is changed and 0
    // rows are reported.
    this.__updateAdapterOfDbContentUpdateAsDbContent = new EntityDeletionOrUpdateAdapter<DbContentUpdate>(__db) {
      @Override
      protected String createQuery() {
        // lastEpisodeId, lastReadDate, ageLimit, seoId, updateDate and adultCheckDateTime are not
        // in the SET list, so a refresh through this path keeps the reader's history and age-check
        // time.
        return "UPDATE OR ABORT `content_table` SET `contentId` = ?,`region` = ?,`title` = ?,`contentImageUrl` = ?,`titleImageUrl` = ?,`bgImageUrl` = ?,`bgColor` = ?,`badgeList` = ?,`language` = ?,`adult` = ? WHERE `contentId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DbContentUpdate entity) {
        // The SET binding starts at index 1 with the key columns, so the key is rewritten to the
        // same values it is matched on.
        statement.bindLong(1, entity.getContentId());
        statement.bindString(2, entity.getRegion());
        statement.bindString(3, entity.getTitle());
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContentImageUrl());
        }
        if (entity.getTitleImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitleImageUrl());
        }
        if (entity.getBgImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBgImageUrl());
        }
        statement.bindLong(7, entity.getBgColor());
        final String _tmp;
        _tmp = __dataConverter.badgeToString(entity.getBadgeMap());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLanguage());
        }
        final int _tmp_1;
        _tmp_1 = __dataConverter.toInt(entity.getAdult());
        // Adult is index 10 here, not 12 as in the insert, because this statement has fewer
        // columns. The indices are not shared between statements.
        statement.bindLong(10, _tmp_1);
        // Indices 11 and 12 fill the WHERE clause from the same contentId and region bound at 1
        // and 2. That is why the update never moves a row to another key.
        statement.bindLong(11, entity.getContentId());
        statement.bindString(12, entity.getRegion());
      }
    };
    // Partial episode update: 33 SET placeholders, then episodeId and region for the WHERE clause
    // at 34 and 35.
    this.__updateAdapterOfDbEpisodeUpdateAsDbEpisode = new EntityDeletionOrUpdateAdapter<DbEpisodeUpdate>(__db) {
      @Override
      protected String createQuery() {
        // Position, readDate, downloadDate, isViewedEpisode, adult, historySync and loginHistory
        // are left out of SET, so updating catalogue data keeps the stored reading and sync state.
        return "UPDATE OR ABORT `episode_table` SET `episodeId` = ?,`region` = ?,`contentId` = ?,`episodeTitle` = ?,`contentImageUrl` = ?,`aid` = ?,`zid` = ?,`fileCount` = ?,`episodeSize` = ?,`episodeNumber` = ?,`isAlive` = ?,`language` = ?,`expireDate` = ?,`purchasedDateTime` = ?,`serialStartDateTime` = ?,`readable` = ?,`seasonEpisodeNo` = ?,`seasonNo` = ?,`seoId` = ?,`status` = ?,`useType` = ?,`useTypeImageKey` = ?,`bgm` = ?,`externalVideoKey` = ?,`externalVideoFrom` = ?,`externalVideoLocation` = ?,`defaultView` = ?,`ageLimit` = ?,`hasMargin` = ?,`scrollView` = ?,`turningPageDirection` = ?,`turningPageView` = ?,`updateDate` = ? WHERE `episodeId` = ? AND `region` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DbEpisodeUpdate entity) {
        statement.bindLong(1, entity.getEpisodeId());
        statement.bindString(2, entity.getRegion());
        statement.bindLong(3, entity.getContentId());
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodeTitle());
        }
        if (entity.getContentImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getContentImageUrl());
        }
        if (entity.getAid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAid());
        }
        if (entity.getZid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getZid());
        }
        statement.bindLong(8, entity.getFileCount());
        // With position absent, every later index shifts against the insert adapter. For example,
        // episodeSize is 9 here but 10 in the insert, and isAlive is 11 here but 12 there.
        statement.bindLong(9, entity.getEpisodeSize());
        statement.bindLong(10, entity.getEpisodeNumber());
        final int _tmp;
        _tmp = __dataConverter.toInt(entity.isAlive());
        statement.bindLong(11, _tmp);
        if (entity.getLanguage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLanguage());
        }
        final Long _tmp_1;
        _tmp_1 = __dataConverter.toLong(entity.getExpireDate());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dataConverter.toLong(entity.getPurchasedDateTime());
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dataConverter.toLong(entity.getSerialStartDateTime());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = __dataConverter.toInt(entity.getReadable());
        statement.bindLong(16, _tmp_4);
        statement.bindLong(17, entity.getSeasonEpisodeNo());
        statement.bindLong(18, entity.getSeasonNo());
        if (entity.getSeoId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSeoId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getStatus());
        }
        if (entity.getUseType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getUseType());
        }
        if (entity.getUseTypeImageKey() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getUseTypeImageKey());
        }
        if (entity.getBgm() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getBgm());
        }
        if (entity.getExternalVideoKey() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getExternalVideoKey());
        }
        if (entity.getExternalVideoFrom() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getExternalVideoFrom());
        }
        if (entity.getExternalVideoLocation() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getExternalVideoLocation());
        }
        if (entity.getDefaultView() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getDefaultView());
        }
        statement.bindLong(28, entity.getAgeLimit());
        final int _tmp_5;
        _tmp_5 = __dataConverter.toInt(entity.getHasMargin());
        statement.bindLong(29, _tmp_5);
        final int _tmp_6;
        _tmp_6 = __dataConverter.toInt(entity.getScrollView());
        statement.bindLong(30, _tmp_6);
        final int _tmp_7;
        _tmp_7 = __dataConverter.toInt(entity.getTurningPageDirection());
        statement.bindLong(31, _tmp_7);
        final int _tmp_8;
        _tmp_8 = __dataConverter.toInt(entity.getTurningPageView());
        statement.bindLong(32, _tmp_8);
        // updateDate is index 33, the last SET value, and is bound with no NULL branch.
        statement.bindLong(33, __dataConverter.toLong(entity.getUpdateDate()));
        // The WHERE values come from the same entity as the SET values at 1 and 2, so the row key
        // is unchanged.
        statement.bindLong(34, entity.getEpisodeId());
        statement.bindString(35, entity.getRegion());
      }
    };
    // Shared statement with no arguments. The callers acquire it, execute it and release it so the
    // compiled statement can be reused.
    this.__preparedStmtOfDeleteAllContentReadHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM content_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEpisodeReadHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM episode_table";
        return _query;
      }
    };
    // Zeroing isViewedEpisode and readDate makes these rows fail the isViewedEpisode = 1 AND
    // readDate > 0 filters. selectReadHistoryEpisodes and selectLatestReadEpisode then no longer
    // return them.
    this.__preparedStmtOfClearContentAllReadHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_table SET isViewedEpisode = 0, position = 0, readDate = 0 WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    // With lastReadDate at 0, the content row fails lastReadDate > 0 and drops out of
    // selectReadHistoryContent.
    this.__preparedStmtOfClearContentReadHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE content_table SET lastEpisodeId = 0, lastReadDate = 0 WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    // The placeholder order is lastEpisodeId, lastReadDate, contentId, language. The caller must
    // bind in this order, not in its parameter order.
    this.__preparedStmtOfUpdateContentReadHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE content_table SET lastEpisodeId = ?, lastReadDate = ? WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    // isViewedEpisode is a literal 1, so every call marks the episode viewed. The six placeholders
    // are position, readDate, loginHistory, historySync, episodeId and language.
    this.__preparedStmtOfUpdateEpisodeReadHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_table SET isViewedEpisode = 1, position = ?, readDate = ?, loginHistory = ?, historySync = ? WHERE episodeId = ? AND language = ?";
        return _query;
      }
    };
    // The placeholder order is adultCheckDateTime, then contentId, then language.
    this.__preparedStmtOfUpdateAdultCheckDateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE content_table SET adultCheckDateTime = ? WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
    // It touches every episode of the content in that language at once, not a single episode.
    this.__preparedStmtOfUpdateHistorySync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_table SET historySync = 1 WHERE contentId = ? AND language = ?";
        return _query;
      }
    };
  }

  /**
   * Blocking insert that returns the row id given by insertAndReturnId. It runs in its own
   * transaction, and setTransactionSuccessful is reached only when the insert does not throw.
   */
  @Override
  public long insert(final DbContent data) {
    // Room throws here if this blocking call is made from inside the coroutine context of a
    // suspending transaction, where it would run on the wrong thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the
      // finally block rolls the write back.
      final long _result = __insertionAdapterOfDbContent.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same pattern as the content insert: it returns the new episode row id and replaces any
   * conflicting row.
   */
  @Override
  public long insert(final DbEpisode data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDbEpisode.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the new row. When the IGNORE clause skips a conflicting row, Android's
   * SQLite insert reports -1, so callers can tell a fresh insert from a skipped one.
   */
  @Override
  public long insertIgnore(final DbContent data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDbContent_1.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list inside one transaction. Conflicting rows are skipped, but any other
   * failure rolls back every row of the batch. An empty list commits with no change.
   */
  @Override
  public void insertIgnore(final List<DbEpisode> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbEpisode_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed. _total starts at 0 and adds what handle reports, so the
   * result is 1 when a row with that contentId and region exists and 0 when none does.
   */
  @Override
  public int updateContent(final DbContentUpdate data) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The UPDATE OR ABORT clause makes a constraint conflict throw. The success flag is then
      // never set and the transaction rolls back.
      _total +=__updateAdapterOfDbContentUpdateAsDbContent.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same shape as updateContent, applied to episode_table. It returns 0 when no row has that
   * episodeId and region.
   */
  @Override
  public int updateEpisode(final DbEpisodeUpdate data) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDbEpisodeUpdateAsDbEpisode.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspend form: the Callable runs through CoroutinesRoom.execute, and the returned Object is
   * either the suspension marker or the Integer row count. The true argument asks Room to run it
   * in a transaction context.
   */
  @Override
  public Object deleteAllContentReadHistory(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired before the transaction starts and released in the outer
        // finally. It is therefore handed back even when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContentReadHistory.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, for example 12 when the
            // table held 12 rows and 0 when it was empty.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllContentReadHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same acquire, execute and release pattern as the content delete, on episode_table.
   */
  @Override
  public Object deleteAllEpisodeReadHistory(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEpisodeReadHistory.acquire();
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
          __preparedStmtOfDeleteAllEpisodeReadHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns how many episode rows were reset; 0 means no episode of that contentId and language
   * exists.
   */
  @Override
  public Object clearContentAllReadHistory(final long contentId, final String language,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearContentAllReadHistory.acquire();
        // contentId goes to 1 and language to 2, matching the order of the WHERE clause. language
        // is bound with bindString, so it must be non-null.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, language);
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
          __preparedStmtOfClearContentAllReadHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns 1 when the content row in that language exists and 0 otherwise. Afterwards the row is
   * hidden from the read-history list.
   */
  @Override
  public Object clearContentReadHistory(final long contentId, final String language,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearContentReadHistory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, language);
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
          __preparedStmtOfClearContentReadHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The parameters arrive as contentId, episodeId, date and language, but they are bound in SQL
   * placeholder order.
   */
  @Override
  public Object updateContentReadHistory(final long contentId, final long episodeId,
      final long date, final String language, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentReadHistory.acquire();
        int _argIndex = 1;
        // episodeId goes first because the first placeholder is lastEpisodeId. For example, a call
        // with contentId 10, episodeId 42 and date 5000 runs SET lastEpisodeId = 42, lastReadDate
        // = 5000 WHERE contentId = 10.
        _stmt.bindLong(_argIndex, episodeId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, date);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 4;
        _stmt.bindString(_argIndex, language);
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
          __preparedStmtOfUpdateContentReadHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Records reading progress for one episode and returns the number of rows changed, 0 when no
   * episode with that id and language exists.
   */
  @Override
  public Object updateEpisodeReadHistory(final long episodeId, final int position,
      final long date, final String language, final boolean isLogin, final boolean historySync,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeReadHistory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, position);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, date);
        _argIndex = 3;
        // The booleans are mapped here with a conditional rather than through DataConverter. For
        // example, isLogin true and historySync false store loginHistory 1 and historySync 0.
        final int _tmp = isLogin ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 4;
        final int _tmp_1 = historySync ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 5;
        // episodeId is bound fifth, after the four SET values, to match the WHERE clause.
        _stmt.bindLong(_argIndex, episodeId);
        _argIndex = 6;
        _stmt.bindString(_argIndex, language);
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
          __preparedStmtOfUpdateEpisodeReadHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the number of content rows stamped with the new time, 0 when the content is missing in
   * that language.
   */
  @Override
  public Object updateAdultCheckDateTime(final long contentId, final String language,
      final long adultCheckDateTime, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAdultCheckDateTime.acquire();
        int _argIndex = 1;
        // The new time takes index 1 because it is the first placeholder; contentId and language
        // follow for the WHERE clause.
        _stmt.bindLong(_argIndex, adultCheckDateTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 3;
        _stmt.bindString(_argIndex, language);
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
          __preparedStmtOfUpdateAdultCheckDateTime.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Flags every episode of the content in that language as synced and returns how many rows
   * changed.
   */
  @Override
  public Object updateHistorySync(final long contentId, final String language,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistorySync.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, contentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, language);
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
          __preparedStmtOfUpdateHistorySync.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Builds the read-history list. It selects content rows, looks up each row's last episode and
   * pairs them in ContentWithEpisodes. The true flag given to execute, plus the explicit
   * transaction, keeps both queries on one consistent snapshot.
   */
  @Override
  public Object selectReadHistoryContent(final String language,
      final Continuation<? super List<ContentWithEpisodes>> $completion) {
    // Only rows with lastReadDate above 0 are kept, since a NULL never compares greater than 0.
    // Newest reads come first. Rows reset by clearContentReadHistory are therefore left out.
    final String _sql = "SELECT contentId, region, title, contentImageUrl, titleImageUrl, bgImageUrl, bgColor, badgeList, language, lastEpisodeId, lastReadDate, adult FROM content_table WHERE lastReadDate > 0 AND language = ? ORDER BY lastReadDate DESC";
    // The query object is pooled with one bind slot. It is released in the inner finally once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, language);
    // The signal is handed to CoroutinesRoom.execute, which links it to cancellation of the
    // calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ContentWithEpisodes>>() {
      @Override
      public List<ContentWithEpisodes> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions follow the SELECT list above
            final int _cursorIndexOfContentId = 0;
            final int _cursorIndexOfRegion = 1;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfContentImageUrl = 3;
            final int _cursorIndexOfTitleImageUrl = 4;
            final int _cursorIndexOfBgImageUrl = 5;
            final int _cursorIndexOfBgColor = 6;
            final int _cursorIndexOfBadgeMap = 7;
            final int _cursorIndexOfLanguage = 8;
            final int _cursorIndexOfLastEpisodeId = 9;
            final int _cursorIndexOfLastReadDate = 10;
            final int _cursorIndexOfAdult = 11;
            // First pass: every lastEpisodeId becomes a key with a null value. Duplicates
            // collapse, so content rows pointing at episodes 7, 7 and 9 yield the two keys 7 and
            // 9.
            final LongSparseArray<DbEpisodeLast> _collectionEpisodeLast = new LongSparseArray<DbEpisodeLast>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfLastEpisodeId);
              _collectionEpisodeLast.put(_tmpKey, null);
            }
            // Rewinds to before the first row. Without this the second while loop would start past
            // the end and return an empty list.
            _cursor.moveToPosition(-1);
            // Fills the map values in place from episode_table, running inside this same
            // transaction.
            __fetchRelationshipepisodeTableAscomJalvaniaKakaowebtoonLocaldbEntityDbEpisodeLast(_collectionEpisodeLast);
            // The list is pre-sized to the row count, so no growth happens while adding.
            final List<ContentWithEpisodes> _result = new ArrayList<ContentWithEpisodes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DbContentReadHistory _item;
              final long _tmpContentId;
              _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
              final String _tmpRegion;
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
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
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfBadgeMap)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfBadgeMap);
              }
              final Map<String, String> _tmpBadgeMap;
              // Rebuilds the badge map from the stored text. A NULL column reaches the converter
              // as null.
              _tmpBadgeMap = __dataConverter.toBadgeMap(_tmp);
              final String _tmpLanguage;
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmpLanguage = null;
              } else {
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
              }
              final long _tmpLastEpisodeId;
              _tmpLastEpisodeId = _cursor.getLong(_cursorIndexOfLastEpisodeId);
              final Date _tmpLastReadDate;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfLastReadDate)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfLastReadDate);
              }
              // NULL stays a null Date, and a stored number goes through toDate. This mirrors
              // toLong in the insert binders.
              _tmpLastReadDate = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
              final boolean _tmpAdult;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAdult);
              // adult is read as an int and decoded with toBoolean, the reverse of toInt in the
              // binders.
              _tmpAdult = __dataConverter.toBoolean(_tmp_2);
              _item = new DbContentReadHistory(_tmpContentId,_tmpRegion,_tmpTitle,_tmpContentImageUrl,_tmpTitleImageUrl,_tmpBgImageUrl,_tmpBgColor,_tmpBadgeMap,_tmpLanguage,_tmpLastEpisodeId,_tmpLastReadDate,_tmpAdult);
              final long _tmpLastEpisodeId_1;
              // The same lastEpisodeId is read again to find its entry in the map. The value is
              // null when no episode row carries that id, for example when it points to an episode
              // that was never inserted.
              _tmpLastEpisodeId_1 = _cursor.getLong(_cursorIndexOfLastEpisodeId);
              final DbEpisodeLast _tmpEpisode_lastEpisode = _collectionEpisodeLast.get(_tmpLastEpisodeId_1);
              // The pair is built even when the episode part is null, so every selected content
              // row appears in the result.
              final ContentWithEpisodes _item_1 = new ContentWithEpisodes(_item,_tmpEpisode_lastEpisode);
              _result.add(_item_1);
            }
            // Marked successful before returning. The outer finally then ends the transaction
            // after the cursor is closed and the query released.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the query released before endTransaction runs in the outer
            // finally.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Lists the viewed episodes of one content in ascending episodeNumber order. The false flag
   * means no transaction is opened, since a single query needs none.
   */
  @Override
  public Object selectReadHistoryEpisodes(final long contentId, final String language,
      final Continuation<? super List<DbEpisodeReadHistory>> $completion) {
    // Both isViewedEpisode = 1 and readDate > 0 must hold. An episode reset by
    // clearContentAllReadHistory fails both and is left out.
    final String _sql = "SELECT episodeId, region, isAlive, fileCount, readDate, position, isViewedEpisode FROM episode_table WHERE contentId = ? AND language = ? AND isViewedEpisode = 1 AND readDate > 0 ORDER BY episodeNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbEpisodeReadHistory>>() {
      @Override
      public List<DbEpisodeReadHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions follow the SELECT list above
          final int _cursorIndexOfEpisodeId = 0;
          final int _cursorIndexOfRegion = 1;
          final int _cursorIndexOfIsAlive = 2;
          final int _cursorIndexOfFileCount = 3;
          final int _cursorIndexOfReadDate = 4;
          final int _cursorIndexOfPosition = 5;
          final int _cursorIndexOfIsViewedEpisode = 6;
          // One DbEpisodeReadHistory per row. The list is empty when nothing matches.
          final List<DbEpisodeReadHistory> _result = new ArrayList<DbEpisodeReadHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbEpisodeReadHistory _item;
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final boolean _tmpIsAlive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = __dataConverter.toBoolean(_tmp);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final Date _tmpReadDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReadDate);
            }
            // A NULL readDate becomes a null Date, though rows with NULL cannot pass the readDate
            // > 0 filter.
            _tmpReadDate = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final boolean _tmpIsViewedEpisode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsViewedEpisode);
            // isViewedEpisode is decoded, but the WHERE clause already fixes it at 1 for every
            // returned row.
            _tmpIsViewedEpisode = __dataConverter.toBoolean(_tmp_2);
            _item = new DbEpisodeReadHistory(_tmpEpisodeId,_tmpRegion,_tmpIsAlive,_tmpFileCount,_tmpReadDate,_tmpPosition,_tmpIsViewedEpisode);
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

  /**
   * Returns the stored position and viewed flag of one episode, or null when no row matches the id
   * and language.
   */
  @Override
  public Object selectEpisodeViewPosition(final long episodeId, final String language,
      final Continuation<? super DbEpisodeViewPosition> $completion) {
    final String _sql = "SELECT episodeId, region, position, isViewedEpisode FROM episode_table WHERE episodeId = ? AND language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbEpisodeViewPosition>() {
      @Override
      public DbEpisodeViewPosition call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions follow the SELECT list above
          final int _cursorIndexOfEpisodeId = 0;
          final int _cursorIndexOfRegion = 1;
          final int _cursorIndexOfPosition = 2;
          final int _cursorIndexOfIsViewedEpisode = 3;
          final DbEpisodeViewPosition _result;
          // Only the first row is read. Should several rows share the episodeId and language, the
          // others are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final boolean _tmpIsViewedEpisode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsViewedEpisode);
            _tmpIsViewedEpisode = __dataConverter.toBoolean(_tmp);
            _result = new DbEpisodeViewPosition(_tmpEpisodeId,_tmpRegion,_tmpPosition,_tmpIsViewedEpisode);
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

  /**
   * Blocking read that returns one entry per matching content row. The list is empty when the
   * content is missing, so callers must check the size before taking an element.
   */
  @Override
  public List<Long> selectAdultCheckDateTime(final long contentId, final String language) {
    final String _sql = "SELECT adultCheckDateTime FROM content_table WHERE contentId = ? AND language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    // The assertion runs after binding but before any database access, so a misuse fails before
    // the query is made.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // Column 0 is the only selected column. Android's cursor getLong returns 0 for a NULL
        // value, so a NULL is read as 0.
        _item = _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of an episode's aid and zid. It returns null when there is no such episode;
   * otherwise aid and zid may each be null on their own.
   */
  @Override
  public DbEpisodeCipherKey selectEpisodeCipherKey(final long episodeId, final String language) {
    final String _sql = "SELECT episodeId, region, aid, zid FROM episode_table WHERE episodeId = ? AND language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    // Same guard as the other blocking methods: no call from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions follow the SELECT list above
      final int _cursorIndexOfEpisodeId = 0;
      final int _cursorIndexOfRegion = 1;
      final int _cursorIndexOfAid = 2;
      final int _cursorIndexOfZid = 3;
      final DbEpisodeCipherKey _result;
      // Only the first matching row is turned into a DbEpisodeCipherKey.
      if (_cursor.moveToFirst()) {
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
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
        _result = new DbEpisodeCipherKey(_tmpEpisodeId,_tmpRegion,_tmpAid,_tmpZid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the full DbEpisode most recently read within a content and language, or null when none
   * has been read.
   */
  @Override
  public Object selectLatestReadEpisode(final long contentId, final String language,
      final Continuation<? super DbEpisode> $completion) {
    // Viewed episodes with readDate 100, 300 and 0 would give the row with 300. The 0 row fails
    // the filter and LIMIT 1 keeps only the newest.
    final String _sql = "SELECT * FROM episode_table WHERE contentId = ? AND language = ? AND isViewedEpisode = 1 AND readDate > 0 ORDER BY readDate DESC Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbEpisode>() {
      @Override
      public DbEpisode call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With SELECT * the column order is taken from the table, so each index is looked up by
          // name. getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfContentImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentImageUrl");
          final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
          final int _cursorIndexOfZid = CursorUtil.getColumnIndexOrThrow(_cursor, "zid");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEpisodeSize = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeSize");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfIsAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlive");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
          final int _cursorIndexOfPurchasedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedDateTime");
          final int _cursorIndexOfSerialStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serialStartDateTime");
          final int _cursorIndexOfIsViewedEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewedEpisode");
          final int _cursorIndexOfReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "readable");
          final int _cursorIndexOfSeasonEpisodeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonEpisodeNo");
          final int _cursorIndexOfSeasonNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
          final int _cursorIndexOfSeoId = CursorUtil.getColumnIndexOrThrow(_cursor, "seoId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUseType = CursorUtil.getColumnIndexOrThrow(_cursor, "useType");
          final int _cursorIndexOfUseTypeImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "useTypeImageKey");
          final int _cursorIndexOfBgm = CursorUtil.getColumnIndexOrThrow(_cursor, "bgm");
          final int _cursorIndexOfExternalVideoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "externalVideoKey");
          final int _cursorIndexOfExternalVideoFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "externalVideoFrom");
          final int _cursorIndexOfExternalVideoLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "externalVideoLocation");
          final int _cursorIndexOfDefaultView = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultView");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLimit");
          final int _cursorIndexOfHasMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMargin");
          final int _cursorIndexOfScrollView = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollView");
          final int _cursorIndexOfTurningPageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "turningPageDirection");
          final int _cursorIndexOfTurningPageView = CursorUtil.getColumnIndexOrThrow(_cursor, "turningPageView");
          final int _cursorIndexOfHistorySync = CursorUtil.getColumnIndexOrThrow(_cursor, "historySync");
          final int _cursorIndexOfLoginHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "loginHistory");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
          final DbEpisode _result;
          if (_cursor.moveToFirst()) {
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpContentImageUrl;
            if (_cursor.isNull(_cursorIndexOfContentImageUrl)) {
              _tmpContentImageUrl = null;
            } else {
              _tmpContentImageUrl = _cursor.getString(_cursorIndexOfContentImageUrl);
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
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final long _tmpEpisodeSize;
            _tmpEpisodeSize = _cursor.getLong(_cursorIndexOfEpisodeSize);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final boolean _tmpIsAlive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAlive);
            _tmpIsAlive = __dataConverter.toBoolean(_tmp);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final Date _tmpReadDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReadDate);
            }
            // Each nullable Date column follows the same rule: NULL gives a null Date, and any
            // number goes through toDate.
            _tmpReadDate = _tmp_1 == null ? null : __dataConverter.toDate(_tmp_1);
            final Date _tmpDownloadDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDownloadDate);
            }
            _tmpDownloadDate = _tmp_2 == null ? null : __dataConverter.toDate(_tmp_2);
            final Date _tmpExpireDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpireDate = _tmp_3 == null ? null : __dataConverter.toDate(_tmp_3);
            final Date _tmpPurchasedDateTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPurchasedDateTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfPurchasedDateTime);
            }
            _tmpPurchasedDateTime = _tmp_4 == null ? null : __dataConverter.toDate(_tmp_4);
            final Date _tmpSerialStartDateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSerialStartDateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfSerialStartDateTime);
            }
            _tmpSerialStartDateTime = _tmp_5 == null ? null : __dataConverter.toDate(_tmp_5);
            final boolean _tmpIsViewedEpisode;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsViewedEpisode);
            _tmpIsViewedEpisode = __dataConverter.toBoolean(_tmp_6);
            final boolean _tmpReadable;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfReadable);
            _tmpReadable = __dataConverter.toBoolean(_tmp_7);
            final int _tmpSeasonEpisodeNo;
            _tmpSeasonEpisodeNo = _cursor.getInt(_cursorIndexOfSeasonEpisodeNo);
            final int _tmpSeasonNo;
            _tmpSeasonNo = _cursor.getInt(_cursorIndexOfSeasonNo);
            final String _tmpSeoId;
            if (_cursor.isNull(_cursorIndexOfSeoId)) {
              _tmpSeoId = null;
            } else {
              _tmpSeoId = _cursor.getString(_cursorIndexOfSeoId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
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
            final String _tmpBgm;
            if (_cursor.isNull(_cursorIndexOfBgm)) {
              _tmpBgm = null;
            } else {
              _tmpBgm = _cursor.getString(_cursorIndexOfBgm);
            }
            final String _tmpExternalVideoKey;
            if (_cursor.isNull(_cursorIndexOfExternalVideoKey)) {
              _tmpExternalVideoKey = null;
            } else {
              _tmpExternalVideoKey = _cursor.getString(_cursorIndexOfExternalVideoKey);
            }
            final String _tmpExternalVideoFrom;
            if (_cursor.isNull(_cursorIndexOfExternalVideoFrom)) {
              _tmpExternalVideoFrom = null;
            } else {
              _tmpExternalVideoFrom = _cursor.getString(_cursorIndexOfExternalVideoFrom);
            }
            final String _tmpExternalVideoLocation;
            if (_cursor.isNull(_cursorIndexOfExternalVideoLocation)) {
              _tmpExternalVideoLocation = null;
            } else {
              _tmpExternalVideoLocation = _cursor.getString(_cursorIndexOfExternalVideoLocation);
            }
            final String _tmpDefaultView;
            if (_cursor.isNull(_cursorIndexOfDefaultView)) {
              _tmpDefaultView = null;
            } else {
              _tmpDefaultView = _cursor.getString(_cursorIndexOfDefaultView);
            }
            final boolean _tmpAdult;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = __dataConverter.toBoolean(_tmp_8);
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final boolean _tmpHasMargin;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasMargin);
            _tmpHasMargin = __dataConverter.toBoolean(_tmp_9);
            final boolean _tmpScrollView;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfScrollView);
            _tmpScrollView = __dataConverter.toBoolean(_tmp_10);
            final boolean _tmpTurningPageDirection;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfTurningPageDirection);
            _tmpTurningPageDirection = __dataConverter.toBoolean(_tmp_11);
            final boolean _tmpTurningPageView;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfTurningPageView);
            _tmpTurningPageView = __dataConverter.toBoolean(_tmp_12);
            final boolean _tmpHistorySync;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfHistorySync);
            _tmpHistorySync = __dataConverter.toBoolean(_tmp_13);
            final boolean _tmpLoginHistory;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfLoginHistory);
            _tmpLoginHistory = __dataConverter.toBoolean(_tmp_14);
            final Date _tmpUpdateDate;
            final long _tmp_15;
            // updateDate has no NULL check. Android's cursor getLong yields 0 for NULL, and that
            // value goes through toDate.
            _tmp_15 = _cursor.getLong(_cursorIndexOfUpdateDate);
            _tmpUpdateDate = __dataConverter.toDate(_tmp_15);
            // The constructor arguments follow the 40-column order used by the insert binders.
            // Adding a field means adding it to the binders and to this call in the same place.
            _result = new DbEpisode(_tmpEpisodeId,_tmpRegion,_tmpContentId,_tmpEpisodeTitle,_tmpContentImageUrl,_tmpAid,_tmpZid,_tmpFileCount,_tmpPosition,_tmpEpisodeSize,_tmpEpisodeNumber,_tmpIsAlive,_tmpLanguage,_tmpReadDate,_tmpDownloadDate,_tmpExpireDate,_tmpPurchasedDateTime,_tmpSerialStartDateTime,_tmpIsViewedEpisode,_tmpReadable,_tmpSeasonEpisodeNo,_tmpSeasonNo,_tmpSeoId,_tmpStatus,_tmpUseType,_tmpUseTypeImageKey,_tmpBgm,_tmpExternalVideoKey,_tmpExternalVideoFrom,_tmpExternalVideoLocation,_tmpDefaultView,_tmpAdult,_tmpAgeLimit,_tmpHasMargin,_tmpScrollView,_tmpTurningPageDirection,_tmpTurningPageView,_tmpHistorySync,_tmpLoginHistory,_tmpUpdateDate);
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

  /**
   * Returns an empty list, so Room is told no converter instances have to be supplied.
   * DataConverter is created directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the values of a map keyed by episode id with DbEpisodeLast rows, in place. Keys that
   * have no matching episode keep their null value, and the caller reads the map afterwards.
   */
  private void __fetchRelationshipepisodeTableAscomJalvaniaKakaowebtoonLocaldbEntityDbEpisodeLast(
      final LongSparseArray<DbEpisodeLast> _map) {
    // With no keys there is nothing to look up, so no query is made.
    if (_map.isEmpty()) {
      return;
    }
    // Room's MAX_BIND_PARAMETER_CNT is 999. With 2500 keys, RelationUtil splits them into chunks
    // of 999, 999 and 502, runs this method on each chunk and copies the values back. The false
    // argument means one object per key, not a collection.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipepisodeTableAscomJalvaniaKakaowebtoonLocaldbEntityDbEpisodeLast(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds an IN list with one placeholder per key. For three keys the SQL ends in IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `episodeId`,`episodeTitle`,`useType`,`episodeNumber` FROM `episode_table` WHERE `episodeId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, since the IN list is the query's only parameter.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's index order, which for a LongSparseArray is ascending by key.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs with no cancellation signal, inside whatever transaction the caller holds open.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is not in the result, the method returns at once and every value stays
      // null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "episodeId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the fixed SELECT list built above.
      final int _cursorIndexOfEpisodeId = 0;
      final int _cursorIndexOfEpisodeTitle = 1;
      final int _cursorIndexOfUseType = 2;
      final int _cursorIndexOfEpisodeNumber = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys asked for are stored. The IN clause already limits rows to those keys, and
        // this check keeps any stray row out.
        if (_map.containsKey(_tmpKey)) {
          final DbEpisodeLast _item_1;
          final long _tmpEpisodeId;
          _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
          final String _tmpEpisodeTitle;
          if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
            _tmpEpisodeTitle = null;
          } else {
            _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
          }
          final String _tmpUseType;
          if (_cursor.isNull(_cursorIndexOfUseType)) {
            _tmpUseType = null;
          } else {
            _tmpUseType = _cursor.getString(_cursorIndexOfUseType);
          }
          final int _tmpEpisodeNumber;
          _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _item_1 = new DbEpisodeLast(_tmpEpisodeId,_tmpEpisodeTitle,_tmpUseType,_tmpEpisodeNumber);
          // Overwrites the null placeholder put in by the caller. If an id appeared twice, the
          // later row would win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed even when building a DbEpisodeLast throws.
      _cursor.close();
    }
  }
}
