/*
 * Declares the local read-history operations: fetch the stored list, delete by content id
 * returning those ids, and delete all returning an Int.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface MyRecentLocalDataSourceInterface : LocalViewDataSource<MyRecentViewData> {

    suspend fun getMyRecentData(): List<MyRecentContentViewData>

    suspend fun deleteMyRecent(contentIdList: List<Long>): List<Long>

    suspend fun deleteAllMyRecent(): Int
}
