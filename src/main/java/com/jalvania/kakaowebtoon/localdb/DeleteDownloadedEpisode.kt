/*
 * Deletes the listed downloaded episodes through the download-episode DAO, always scoped to
 * KWRegion.getMainLanguage() instead of a caller-given language.
 */
package com.jalvania.kakaowebtoon.localdb

import com.obnevik.kakaowebtoon.env.common.KWRegion

suspend fun deleteDownloadedEpisode(episodeIdList: List<Long>): Int = LocalDBManager.downloadEpisodeDao.deleteDownloadedEpisodes(episodeIdList, KWRegion.getMainLanguage())
