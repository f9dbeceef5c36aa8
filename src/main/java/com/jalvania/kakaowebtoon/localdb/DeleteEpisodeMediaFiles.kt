/*
 * Unlike deleteDownloadedEpisode, the caller supplies the language here, and the call goes to the
 * media-file DAO's deleteDownloadedEpisodes.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun deleteEpisodeMediaFiles(episodeIdList: List<Long>, language: String): Int = LocalDBManager.downloadMediaFileDao.deleteDownloadedEpisodes(episodeIdList, language)
