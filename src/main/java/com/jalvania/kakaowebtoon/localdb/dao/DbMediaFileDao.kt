/*
 * Room access to t_media_files, the stored file records of downloaded episodes, keyed by episode
 * or content plus language. Lookups return every file row of one episode. Deletes remove rows by
 * episode, by content, by id lists or by folder path. deleteDownloadedEpisodes checks
 * t_episode_download, so the files of SERVER downloads are kept.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile

@Dao
interface DbMediaFileDao : BaseDao<DbMediaFile> {
  @Query("Select * From t_media_files Where episodeId = :episodeId And language = :language")
  suspend fun selectDownloadedEpisodes(episodeId: Long, language: String): List<DbMediaFile>

  /**
   * Same query as selectDownloadedEpisodes, but run inside a Room transaction.
   */
  @Transaction
  @Query("Select * From t_media_files Where episodeId = :episodeId And language = :language")
  suspend fun selectDownloadedEpisodesSync(episodeId: Long, language: String): List<DbMediaFile>

  @Query("Delete From t_media_files Where episodeId = :episodeId And language = :language")
  suspend fun deleteEpisodeMediaFilesByEpisodeId(episodeId: Long, language: String): Int

  @Query("Delete From t_media_files Where contentId = :contentId And language = :language")
  suspend fun deleteEpisodeMediaFilesByContent(contentId: Long, language: String): Int

  /**
   * An empty id list matches no rows and deletes nothing.
   */
  @Query("Delete From t_media_files Where episodeId In (:episodeIdList) And language = :language")
  suspend fun deleteEpisodeMediaFilesByEpisodeIdList(
    episodeIdList: List<Long>,
    language: String
  ): Int

  @Query("Delete From t_media_files Where contentId In (:contentIdList) And language = :language")
  suspend fun deleteEpisodeMediaFilesByContentIdList(
    contentIdList: List<Long>,
    language: String
  ): Int

  /**
   * Only episodes with a download row in the language whose use_type is not SERVER lose their
   * files. Episodes with no download row keep them.
   */
  @Query(
    "Delete From t_media_files Where episodeId In (Select episodeId From t_episode_download Where episodeId In (:episodeIdList) And language = :language And use_type <> 'SERVER') And language = :language"
  )
  suspend fun deleteDownloadedEpisodes(episodeIdList: List<Long>, language: String): Int

  /**
   * Matches folder_path in every language, since there is no language filter.
   */
  @Query("Delete From t_media_files Where folder_path In (:folderPathList)")
  suspend fun deleteEpisodeMediaFilesByPath(folderPathList: List<String>): Int

  /**
   * Empties the whole table, for all episodes and languages.
   */
  @Query("Delete From t_media_files")
  suspend fun clearDownloadMediaFiles(): Int
}
