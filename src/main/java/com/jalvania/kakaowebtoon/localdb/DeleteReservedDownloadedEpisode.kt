/*
 * Passes the episode IDs to downloadEpisodeDao.deleteByReserveInfo with no language argument and
 * returns its Int.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun deleteReservedDownloadedEpisode(episodeIdList: List<Long>): Int = LocalDBManager.downloadEpisodeDao.deleteByReserveInfo(episodeIdList)
