/*
 * Room access to t_episode_download, the per-episode, per-language record of downloads, joined
 * with episode, content and media-file tables for the viewer and the download list. Deletion
 * happens in two steps. First the reserve methods set delete_reserve_no_ko to 1 and
 * selectReserveDeleteDownloadedEpisodes lists the flagged rows not in t_download_queue. Then
 * deleteByReserveInfo or deleteDownloadedEpisodes remove rows whose use_type is not SERVER.
 * Several updates clear the flag again: by id list, by delete_time, or where no media file
 * remains. The navigation helpers find the neighbouring download by num that has not yet expired.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeCompactInfoForViewer
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeContentInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfoForViewer
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeShortInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeDownloadStatusInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeNumberInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbReserveDeleteInfo

@Dao
interface DownloadEpisodeDao : BaseDao<DbDownloadEpisode> {
  /**
   * Joins the episode with its download row for the id and language, and left-joins content so a
   * missing content row leaves its columns null. Returns null when the episode has no download
   * row.
   */
  @Query(
    """Select e.id As e_id, e.contentId As e_content_id, e.language As e_language, e.title As e_title, e.cut_position_list As e_cut_position_list, e.is_adult As e_is_adult, e.has_file As e_has_file, e.display_time As e_display_time, e.first_free_screen
      As e_first_free_screen, e.atc As e_atc, e.s3_b_ak As e_s3_b_ak, e.s3_b_keyS As e_s3_b_keyS, e.s3_b_kh As e_s3_b_kh, e.s3_b_pre As e_s3_b_pre, e.s3_b_se As e_s3_b_se, e.a_ci As e_a_ci, e.a_expr As e_a_expr, d.expire_time As d_expire_Time, d.use_type
      As d_use_type, d.created_at As d_created_at, d.media_files_path As d_media_path, d.delete_time As d_delete_time, t.client_preference_argon As t_client_preference from t_episodes e inner join (Select * From t_episode_download Where episodeId =
      :episodeId And language = :language) d on e.id = d.episodeId and e.mul_language = d.language left join (Select * From t_content) t on d.contentId = t.id Order By e.num Desc"""
  )
  suspend fun selectDownloadedEpisode(episodeId: Long, language: String): DbDownloadEpisodeInfoForViewer?

  @Query(
    "Select e.language As e_language, e.contentId As e_content_id, e.id As e_id, e.num As e_num, e.title As e_title, e.ban_message As e_ban_message, e.cut_position_list As e_cut_position_list, e.is_last_free As e_is_last_free, e.is_adult As e_is_adult, e.has_file As e_has_file, e.a_ci \r\n      As e_a_ci, e.a_expr As e_a_expr, d.eps As d_eps, d.mps As d_mps, d.use_type As d_use_type, d.delete_time As d_delete_time, d.created_at As d_created_at, d.expire_time As d_expire_time, c.Name As c_name, c.view_type As c_view_type from t_episodes e\r\n      inner join (Select * From t_episode_download Where episodeId = :episodeId And language = :language) d on e.id = d.episodeId and e.mul_language = d.language left join (Select * From t_content Where mul_language = :language) c on d.contentId =\r\n      c.id"
  )
  /**
   * Lighter viewer variant that adds download eps, mps, delete and expiry times plus the content
   * name and view type. Content is left-joined only within the same language.
   */
  suspend fun selectDownloadedEpisodeCompact(episodeId: Long, language: String): DbDownloadEpisodeCompactInfoForViewer?

  @Query("Update t_episode_download Set download_status = :status Where episodeId = :episodeId And language = :language")
  fun updateDownloadedEpisodeDownloadStatus(episodeId: Long, language: String, status: Int): Int

  /**
   * Returns only the id and title of each downloaded episode of the content, ascending by
   * episodeId.
   */
  @Query("Select episodeId as episodeId, title as title From t_episode_download Where contentId = :contentId And language = :language Order By episodeId")
  suspend fun selectDownloadedEpisodes(
    contentId: Long,
    language: String
  ): List<DbDownloadEpisodeInfo>

  /**
   * Returns every download row in the language, with no expiry or reserve filter; the aliases name
   * the DbDownloadEpisodeInfo fields.
   */
  @Query(
    """Select contentId As contentId, episodeId As episodeId, title As title, expire_time As expireTime, use_type As useType, delete_reserve_no_ko As deleteReserveNo, display_time As displayTime, language As language, created_at As createdAt,
      media_files_path As mediaPath, delete_time As deleteTime From t_episode_download Where language = :language"""
  )
  suspend fun selectAliveDownloadedEpisodes(language: String): List<DbDownloadEpisodeInfo>

  /**
   * Both joins are inner, so a download that lacks its episode or content row is dropped.
   * c_is_Authentication is the SQL comparison account_constraint = 'ALLOW_CHILD', read back as 1
   * or 0, or null when the column is null.
   */
  @Query(
    """Select e.id As e_id, e.title As e_title, e.language As e_language, e.num As e_num, e.cut_position_list As e_cut_position_list, e.is_adult As e_is_adult, e.first_free_screen As e_first_free_screen, e.atc As e_atc, e.has_file As e_has_file, e.s3_b_ak As
      e_s3_b_ak, e.s3_b_keyS As e_s3_b_keyS, e.s3_b_kh As e_s3_b_kh, e.s3_b_pre As e_s3_b_pre, e.s3_b_se As e_s3_b_se, e.a_ci As e_a_ci, e.a_expr As e_a_expr, c.id As c_id, c.thumbnail_url As c_thumbnail_url, c.update As c_update, c.name As c_name,
      c.view_grade As c_view_type, c.is_badge As c_is_badge, c.account_constraint = 'ALLOW_CHILD' As c_is_Authentication, d.expire_time As d_expire_time, d.use_type As d_use_type, d.media_files_path As d_media_path, d.delete_time As d_delete_time,
      d.created_at As d_created_at From t_episodes e inner join (Select * From t_episode_download Where language = :language Order By episodeId Desc) d on e.id = d.episodeId and e.mul_language = d.language inner join (Select * From t_content Order By id Desc) c on d.contentId =
      c.id And e.contentId = c.id"""
  )
  suspend fun selectDownloadedEpisodeContentInfoAll(language: String): List<DbDownloadEpisodeContentInfo>

  /**
   * Reads the download row for one episode and language into DbEpisodeNumberInfo; the num column
   * becomes mNum.
   */
  @Query("Select episodeId as episodeId, contentId as contentId, num as mNum, language as language From t_episode_download Where episodeId = :episodeId And language = :language Order By episodeId")
  fun selectDownloadedEpisodeNumber(episodeId: Long, language: String): DbEpisodeNumberInfo

  @Query("Delete From t_episode_download Where episodeId = :episodeId And language = :language")
  fun deleteDownloadedEpisode(episodeId: Long, language: String): Int

  @Query("Delete From t_episode_download Where contentId = :contentId And language = :language")
  fun deleteDownloadedEpisodesByContent(contentId: Long, language: String): Int

  /**
   * The language decides which flag must be 1: ko checks delete_reserve_no_ko and en checks
   * delete_reserve_no_en. Any other value makes the CASE null, so nothing is deleted. Rows with
   * use_type SERVER are always kept.
   */
  @Query(
    "Delete From t_episode_download \r\n      Where (Case When :language = 'ko' Then delete_reserve_no_ko = 1 When :language = 'en' Then delete_reserve_no_en = 1 End) And episodeId In (Select episodeId From t_episode_download Where episodeId In (:episodeIdList) And language = :language And use_type <> 'SERVER')"
  )
  suspend fun deleteDownloadedEpisodes(episodeIdList: List<Long>, language: String): Int

  /**
   * Changes only expire_time. getNextDownloadedEpisode and getPrevDownloadedEpisode skip rows
   * whose expire_time is not after the time passed to them.
   */
  @Query("Update t_episode_download Set expire_time = :date Where episodeId = :episodeId And language = :language")
  fun updateDownloadedEpisodeExpireDate(episodeId: Long, language: String, date: Long): Int

  /**
   * Like updateDownloadedEpisodeExpireDate, but also sets use_type, which decides whether the
   * delete queries may remove the row; SERVER rows are kept.
   */
  @Query("Update t_episode_download Set expire_time = :date, use_type = :useType Where episodeId = :episodeId And language = :language")
  fun updateDownloadedEpisodeExpireDateAndUseType(
    episodeId: Long,
    language: String,
    date: Long,
    useType: String
  ): Int

  /**
   * Returns rows flagged for deletion that are not waiting in t_download_queue, across all
   * languages; only the ko flag is checked.
   */
  @Query(
    """Select contentId as mContentId, episodeId as mEpisodeId, expire_time as mExpireTime, use_type as mUseType , media_files_path as mediaPath From t_episode_download
      Where delete_reserve_no_ko = 1 And episodeId Not In (Select episodeId
      From t_download_queue)"""
  )
  suspend fun selectReserveDeleteDownloadedEpisodes(): List<DbReserveDeleteInfo>

  /**
   * Clears the reserve flag, so the listed downloads leave the reserved-delete list.
   */
  @Query("Update t_episode_download Set delete_reserve_no_ko = 0 Where episodeId In (:episodeIdList) And language = :language")
  suspend fun updateDeleteReserveAliveEpisodes(
    episodeIdList: List<Long>,
    language: String
  ): Int

  /**
   * Clears the ko flag on rows whose delete_time is before time and whose language's own flag is
   * 1. A row with delete_time 100 qualifies for time 150 but not for time 100.
   */
  @Query("Update t_episode_download Set delete_reserve_no_ko = 0 Where delete_time < :time And (Case When language = 'ko' Then delete_reserve_no_ko = 1 When language = 'en' Then delete_reserve_no_en = 1 End)")
  suspend fun updateReserveDeleteInfoByDate(time: Long): Int

  /**
   * Partial update: each DbReserveDeleteInfo is matched to a DbDownloadEpisode row by primary key,
   * and only the columns it declares are written. Returns the number of rows changed.
   */
  @Update(entity = DbDownloadEpisode::class)
  fun updateReserveDeleteInfoList(list: List<DbReserveDeleteInfo>): Int

  /**
   * Clears the flag on downloads that have no row in t_media_files, in any language.
   */
  @Query("Update t_episode_download Set delete_reserve_no_ko = 0 Where episodeId Not In (Select episodeId From t_media_files)")
  suspend fun updateReserveDeleteInfoList(): Int

  /**
   * No language filter: every download row of the listed episodes is removed unless its use_type
   * is SERVER.
   */
  @Query("Delete From t_episode_download Where episodeId In (:episodeIdList) And use_type <> 'SERVER'")
  suspend fun deleteByReserveInfo(episodeIdList: List<Long>): Int

  /**
   * Flags the listed downloads; they then appear in selectReserveDeleteDownloadedEpisodes unless
   * they are still queued.
   */
  @Query("Update t_episode_download Set delete_reserve_no_ko = 1 Where episodeId In (:episodeIdList) And language = :language")
  suspend fun reserveDeleteDownloadedEpisodeList(episodeIdList: List<Long>, language: String): Int

  @Query("Update t_episode_download Set delete_reserve_no_ko = 1 Where episodeId = :episodeId And language = :language")
  fun reserveDeleteDownloadedEpisode(episodeId: Long, language: String): Int

  /**
   * Flags every download of the listed contents in that language in a single statement.
   */
  @Query("Update t_episode_download Set delete_reserve_no_ko = 1 Where contentId In (:contentIdList) And language = :language")
  suspend fun reserveDeleteDownloadedEpisodesByContentIdList(
    contentIdList: List<Long>,
    language: String
  ): Int

  @Query("Update t_episode_download Set delete_reserve_no_ko = 1 Where contentId = :contentId And language = :language")
  suspend fun reserveDeleteDownloadedEpisodesByContent(contentId: Long, language: String): Int

  /**
   * Counts t_media_files rows for the episode and language; 0 when none exist.
   */
  @Query("Select Count(*) From t_media_files Where episodeId = :episodeId And language = :language")
  suspend fun selectEpisodeFileCount(episodeId: Long, language: String): Int

  /**
   * Reads status columns from t_file for each episode of the content, ordered by episodeId.
   */
  @Query("Select delete_reserve_no_ko As deleteReserve, is_delete As isDelete, expire_time As expireTime, created_at As createAt, use_type As useType, language As language From t_file Where contentId = :contentId And language = :language Order By episodeId")
  suspend fun selectEpisodeDownloadStatus(contentId: Long, language: String): List<DbEpisodeDownloadStatusInfo>

  /**
   * Returns the closest higher num whose expire_time is after currentTime, or null. With nums 3, 5
   * and 7 and episodeNumber 4, it returns 5; if 5 has expired, it returns 7.
   */
  @Query("Select * From t_episode_download Where contentId = :contentId And language = :language And num > :episodeNumber And expire_time > :currentTime Order By num Asc Limit 1")
  fun getNextDownloadedEpisode(
    contentId: Long,
    episodeNumber: Int,
    language: String,
    currentTime: Long
  ): DbDownloadEpisodeShortInfo?

  /**
   * Closest lower num whose expire_time is still after currentTime; null when there is none.
   */
  @Query("Select * From t_episode_download Where contentId = :contentId And language = :language And num < :episodeNumber And expire_time > :currentTime Order By num Desc Limit 1")
  fun getPrevDownloadedEpisode(
    contentId: Long,
    episodeNumber: Int,
    language: String,
    currentTime: Long
  ): DbDownloadEpisodeShortInfo?

  @Query("Delete From t_episode_download")
  fun clearDownloadedEpisodes(): Int
}
