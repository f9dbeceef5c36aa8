/*
 * Room access to locally stored content and episode rows, one language at a time, mostly around
 * read history. Reads are written through updateContentReadHistory and updateEpisodeReadHistory.
 * selectReadHistoryContent lists contents whose is_history_sync is still 0, and updateHistorySync
 * sets that flag to 1. The content_read_history_sync column on t_contents limits the bulk deletes
 * and the login-dependent episode update to contents where it is 0. Plain inserts choose between
 * IGNORE, which keeps an existing row, and REPLACE, which overwrites it.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.jalvania.kakaowebtoon.localdb.entity.ContentWithEpisodes
import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import com.jalvania.kakaowebtoon.localdb.entity.DbContentUpdate
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeReadHistory
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeUpdate
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeViewPosition

@Dao
abstract class ContentDao {
  /**
   * On a primary-key conflict the existing content row is kept and Room returns -1 instead of a
   * rowid.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  abstract fun insertIgnore(data: DbContent): Long

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract fun insert(data: DbContent): Long

  /**
   * Partial update: rows are matched by DbContent's primary key taken from the DbContentUpdate
   * object, and only the columns that class declares are written.
   */
  @Update(entity = DbContent::class)
  abstract fun updateContent(data: DbContentUpdate): Int

  /**
   * The last_read_date <= :date guard lets only an equal or newer read win: with 200 stored, date
   * 150 updates 0 rows and date 250 updates 1. A successful write also sets is_history_sync back
   * to 0, which returns the content to selectReadHistoryContent.
   */
  @Query(
    """Update t_contents Set last_read_date = :date, last_read_episode_id = :episodeId, is_history_sync = 0 Where id = :contentId And mul_language = :language And last_read_date <= :date"""
  )
  abstract suspend fun updateContentReadHistory(
    contentId: Long,
    episodeId: Long,
    date: Long,
    language: String
  ): Int

  /**
   * Episodes already present are skipped, so their stored rows are left exactly as they were.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  abstract fun insertIgnore(data: List<DbEpisode>)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract fun insert(data: DbEpisode): Long

  /**
   * Partial update of an episode: matched by DbEpisode's primary key, and only the columns
   * declared by DbEpisodeUpdate are written.
   */
  @Update(entity = DbEpisode::class)
  abstract fun updateEpisode(data: DbEpisodeUpdate): Int

  /**
   * Null when no key row matches both the episode and the language.
   */
  @Query("Select * From t_episode_cipher_key_service Where episode_id = :episodeId And language = :language Limit 1")
  abstract fun selectEpisodeCipherKey(episodeId: Long, language: String): DbEpisodeCipherKey?

  @Query("Update t_contents Set adult_check_date_time = :adultCheckDateTime Where id = :contentId And language = :language")
  abstract suspend fun updateAdultCheckDateTime(
    contentId: Long,
    language: String,
    adultCheckDateTime: Long
  ): Int

  /**
   * Returns one value per matching row, so an empty list means no row exists for that content and
   * language.
   */
  @Query("Select adult_check_date_time From t_contents Where id = :contentId And language = :language")
  abstract fun selectAdultCheckDateTime(contentId: Long, language: String): List<Long>

  /**
   * The CASE picks one filter, checked in this order. With isLogin, the episode is updated only
   * when its content has content_read_history_sync 0. Otherwise, with historySync, it also needs
   * read_history below position, so the saved position can only grow: stored 5 with position 3
   * updates nothing. If neither is set, id and language alone decide. The Booleans bind as 1 or 0.
   */
  @Query(
    "Update t_episodes Set is_read = 1, read_history = :position, last_read_time = :date Where Case When :isLogin Then id = :episodeId And mul_language = :language And contentId In (Select id From t_contents Where content_read_history_sync = 0) When :historySync Then id = :episodeId And mul_language = :language And read_history < :position And contentId In (Select id From t_contents Where content_read_history_sync = 0) Else id = :episodeId And mul_language = :language End"
  )
  abstract suspend fun updateEpisodeReadHistory(
    episodeId: Long,
    position: Int,
    date: Long,
    language: String,
    isLogin: Boolean,
    historySync: Boolean
  ): Int

  /**
   * Picks the single episode of the content with the highest read_history, whether or not is_read
   * is set; the list is empty when the content has no episodes in that language.
   */
  @Query("Select id, last_read_time as lastReadTime, is_read as isRead, read_history as readHistoryIndex, mul_language as language From t_episodes Where contentId = :contentId And mul_language = :language Order By read_history Desc Limit 1")
  abstract suspend fun selectReadHistoryEpisodes(
    contentId: Long,
    language: String
  ): List<DbEpisodeReadHistory>

  @Transaction
  @Query(
    """Select c.is_adult As c_is_adult, c.is_badge As c_is_badge, c.is_ban As c_is_ban, c.id As c_id, c.is_pay As c_is_pay, c.mul_language As c_language, c.view_grade As c_view_grade, c.page_url As c_page_url, c.name As c_name, c.num_life As
      c_num_life, c.schedule_day_of_week As c_schedule_day_of_week, c.last_read_date As c_last_read_date, c.published_episode_count As c_published_episode_count, c.thumbnail_url As c_thumbnail_url, c.view_type As c_view_type, c.author_ids As
      c_author_ids, c.is_history_sync As c_is_history_sync, c.updated As c_updated, e_id, e_ranking, e_is_read, e_read_history, e_last_read_time, e_server_date_time, e_is_adult, e_cid, e_is_badge, e_is_ban, e_cut_position_list, e_is_favorite, e_has_file,
      e_language, e_contentId, e_ymd, e_display_time, e_is_display_time, e_is_preload, e_num, e_state, e_title, e_view_type, e_support_total_favorite, e_favorite_count, e_first_free_screen, e_is_last_free, e_last_screen, e_ban_message, e_bm_copyright_limited,
      e_bm_copyright_time_message, e_bm_copyright_count_message, e_bm_copyright_popup_type, e_sns_share_contents From t_contents c Inner Join (Select e.contentId As e_contentId, e.id As e_id, e.is_read As e_is_read, e.is_favorite As e_is_favorite, e.num As
      e_num, e.has_file As e_has_file, e.for_later As e_for_later, e.updated As e_updated, e.display_time As e_display_time, e.language As e_language, e.is_adult As e_is_adult, e.last_screen As e_last_screen, e.state As e_state, e.view_type As e_view_type From
      t_episodes e Where e.mul_language = :language And (State = 'FREE' Or State = 'RENTAL')) e On c.id = e_contentId Where c.is_history_sync = 0 Order By c.last_read_date Desc, c.is_history_sync Desc, c.updated Desc"""
  )
  abstract suspend fun selectReadHistoryContent(language: String): List<ContentWithEpisodes>

  /**
   * Setting 1 hides the content from selectReadHistoryContent until updateContentReadHistory
   * writes 0 again.
   */
  @Query("Update t_contents Set is_history_sync = 1 Where id = :contentId And mul_language = :language")
  abstract suspend fun updateHistorySync(contentId: Long, language: String): Int

  /**
   * Call this before deleteAllContentReadHistory. The subquery finds the episodes through their
   * content rows, so deleting the contents first would leave these episodes behind. The 1 = 1 term
   * is always true and adds no filter.
   */
  @Query("Delete From t_episodes Where 1 = 1 And contentId In (Select id From t_contents Where content_read_history_sync = 0)")
  abstract suspend fun deleteAllEpisodeReadHistory(): Int

  /**
   * Removes only contents with content_read_history_sync 0; all other content rows stay.
   */
  @Query("Delete From t_contents Where content_read_history_sync = 0")
  abstract suspend fun deleteAllContentReadHistory(): Int

  /**
   * Removes every episode row of the content in the language, read or not, but only when that
   * content's content_read_history_sync is 0.
   */
  @Query("Delete From t_episodes Where contentId = :contentId And mul_language = :language And contentId In (Select id From t_contents Where content_read_history_sync = 0)")
  abstract suspend fun clearContentAllReadHistory(contentId: Long, language: String): Int

  /**
   * Narrower than clearContentAllReadHistory: it removes only read episodes whose own
   * is_history_sync is 0, and it does not check the content row.
   */
  @Query("Delete From t_episodes Where contentId = :contentId And mul_language = :language And is_history_sync = 0 And is_read = 1")
  abstract suspend fun clearContentReadHistory(contentId: Long, language: String): Int

  /**
   * Among the episodes marked read, returns the one with the highest read_history; null when none
   * is marked read.
   */
  @Query("Select *, read_history as readHistoryIndex From t_episodes Where contentId = :contentId And mul_language = :language And is_read = 1 Order By read_history Desc Limit 1")
  abstract suspend fun selectLatestReadEpisode(contentId: Long, language: String): DbEpisode?

  @Query("Select e.id As e_id, e.last_screen As e_last_screen, s.scroll_y As s_scroll_y, s.user_token As s_user_token From t_episodes e Left Outer Join t_scroll_position s On e.id = s.contentId Where e.id = :episodeId And e.mul_language = :language")
  abstract suspend fun selectEpisodeViewPosition(
    episodeId: Long,
    language: String
  ): DbEpisodeViewPosition?
}
