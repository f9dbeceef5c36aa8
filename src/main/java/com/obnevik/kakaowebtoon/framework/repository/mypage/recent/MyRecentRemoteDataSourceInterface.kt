/*
 * Declares the remote recent-read operations: fetch with an optional sort key, and delete by
 * content id returning the deleted ids.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MyRecentRemoteDataSourceInterface : RemoteViewDataSource<MyRecentViewData> {

    suspend fun getMyRecentData(sortType: String?): List<MyRecentViewData>

    suspend fun deleteMyRecent(contentIdList: List<Long>): List<Long>
}
