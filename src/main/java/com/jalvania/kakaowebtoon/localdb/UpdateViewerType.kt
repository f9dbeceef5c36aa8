/*
 * Sets a content's viewer type for one language. When no row was updated, it inserts a new setting
 * built from the given region, sort type and episode show type.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbContentSetting
import com.jalvania.kakaowebtoon.localdb.entity.SortType

suspend fun updateViewerType(
    contentId: Long,
    language: String,
    viewerType: String,
    sortType: SortType,
    region: String,
    episodeShowType: Int
): Int {
    val updatedRow: Int = LocalDBManager.contentSettingDao.updateContentViewerType(
        contentId,
        language,
        viewerType
    )
    // No setting stored for this content yet, so create one
    if (updatedRow < 1) {
        // The sort type is stored as its enum ordinal, so reordering SortType entries would shift
        // the meaning of stored rows; episodeShowType fills listType.
        LocalDBManager.contentSettingDao.insert(
            DbContentSetting(
                region,
                contentId,
                language,
                sortType.ordinal,
                viewerType,
                listType = episodeShowType
            )
        )
    }
    // Returns 1 whether the row was updated or inserted.
    return 1
}
