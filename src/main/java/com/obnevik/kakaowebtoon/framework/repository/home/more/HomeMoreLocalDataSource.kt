/*
 * Clears all stored read history for one content in the local database, scoped to the region's
 * main language.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWRegion

class HomeMoreLocalDataSource : HomeMoreLocalDataSourceInterface {

    override suspend fun deleteAllReadHistoryFromDB(contentId: String): Int {
        // contentId must be numeric, since toLong throws NumberFormatException otherwise.
        return LocalDBManager.clearContentAllReadHistory(contentId.toLong(), KWRegion.getMainLanguage())
    }



}
