/*
 * Reads and clears the locally stored read history for the main language. getMyRecentData maps
 * each stored row to a view item and sets a migration flag once mapping succeeds. On any exception
 * it returns an empty list, while the delete methods forward straight to the local database.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

class MyRecentLocalDataSource : MyRecentLocalDataSourceInterface{
    override suspend fun getMyRecentData(): List<MyRecentContentViewData> {
        try {
            // The episode title falls back to the content title when a row has no episode, and
            // language falls back to the main language. Adult rows get an Adult bottom badge.
            return LocalDBManager.selectReadHistoryContent(KWRegion.getMainLanguage()).map {
                MyRecentContentViewData(
                    id = it.content.contentId,
                    contentId = it.content.contentId,
                    episodeTitle = it.episodes?.episodeTitle ?: it.content.title,
                    contentTitle = it.content.title,
                    characterImageUrl = it.content.contentImageUrl,
                    titleImageUrl = it.content.titleImageUrl,
                    bgImageUrl = it.content.bgImageUrl,
                    bgColor = it.content.bgColor,
                    language = it.content.language ?: KWRegion.getMainLanguage(),
                    episodeId = it.content.lastEpisodeId,
                    readDate = it.content.lastReadDate,
                    isAdult = it.content.adult,
                    bottomBadgeTypeList = if (it.content.adult) listOf(BadgeType.Adult) else null
                )
            }.apply {
                // This flag is set only after the whole list maps without throwing. An exception
                // skips it and yields the empty list below.
                CommonPref.get().isDoneDaumContentMigration = true
            }
        } catch (e: Exception) {
            // fall back to an empty list
        }
        return emptyList()
    }

    override suspend fun deleteMyRecent(contentIdList: List<Long>): List<Long> {
        for (id in contentIdList) {
            // Ids are cleared one at a time, so a throwing call stops the loop with the earlier
            // ids already cleared.
            LocalDBManager.clearContentReadHistory(id, KWRegion.getMainLanguage())
        }
        return contentIdList
    }

    override suspend fun deleteAllMyRecent(): Int {
        return LocalDBManager.deleteAllReadHistory()
    }
}
