/*
 * Room access to per-content, per-language viewer settings in t_content_setting: viewer type, the
 * home tab's initial position and the sort type. Every setter is a plain UPDATE. It returns 0 and
 * stores nothing when no row exists yet for that content and language, so the row has to be
 * inserted through BaseDao first.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Query
import com.jalvania.kakaowebtoon.localdb.entity.DbContentSetting

@Dao
interface ContentSettingDao : BaseDao<DbContentSetting> {
  /**
   * Null when no row exists or viewer_type is null.
   */
  @Query("Select viewer_type from t_content_setting Where content_id = :contentId And setting_language = :language")
  fun selectContentViewerType(contentId: Long, language: String): String?

  @Query("Update t_content_setting Set viewer_type = :viewerType Where content_id = :contentId And setting_language = :language")
  fun updateContentViewerType(contentId: Long, language: String, viewerType: String): Int

  /**
   * Returns the number of rows changed; 0 means no setting row exists for the pair.
   */
  @Query("Update t_content_setting Set home_tab_initial_position = :initialTabPosition Where content_id = :contentId And setting_language = :language")
  fun updateHomeTabInitialPosition(
    contentId: Long,
    language: String,
    initialTabPosition: Int
  ): Int

  /**
   * Null when no setting row exists for the content and language.
   */
  @Query("Select home_tab_initial_position From t_content_setting Where content_id = :contentId And setting_language = :language")
  fun selectHomeTabInitialPosition(contentId: Long, language: String): Int?

  @Query("Select sort_type From t_content_setting Where content_id = :contentId And setting_language = :language")
  suspend fun selectContentSettingSortType(contentId: Long, language: String): Int?

  @Query("Update t_content_setting Set sort_type = :sortType Where content_id = :contentId And setting_language = :language")
  fun updateContentSettingSortType(contentId: Long, language: String, sortType: Int): Int

  /**
   * Resets sort type 2 to 1 for every content in the language; other sort values are left
   * untouched.
   */
  @Query("Update t_content_setting Set sort_type = 1 Where setting_language = :language And sort_type = 2")
  suspend fun updateContentSettingSortTypeDefault(language: String): Int
}
