/*
 * Saves the episode sort type for one content and language, trying an update first and inserting
 * only when that changes nothing.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbContentSetting

suspend fun setContentSettingSortType(region: String, contentId: Long, mainLanguage: String, sortType: Int, episodeShowType: Int): Int {
    // No existing setting row was updated, so create one
    if (LocalDBManager.contentSettingDao.updateContentSettingSortType(contentId, mainLanguage, sortType) < 1) {
        // Region and episodeShowType are only written here, because the update path sets just the
        // sort type.
        LocalDBManager.contentSettingDao.insert(DbContentSetting(
            region = region,
            contentId = contentId,
            languageCode = mainLanguage,
            sortType = sortType,
            null,
            listType = episodeShowType
        ))
    }
    // Returns 1 on both the update path and the insert path.
    return 1
}
