/*
 * Local source contract for HomeMoreViewData, plus a suspending delete of one content's read
 * history.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface HomeMoreLocalDataSourceInterface : LocalViewDataSource<HomeMoreViewData> {
    suspend fun deleteAllReadHistoryFromDB(contentId: String): Int
}
