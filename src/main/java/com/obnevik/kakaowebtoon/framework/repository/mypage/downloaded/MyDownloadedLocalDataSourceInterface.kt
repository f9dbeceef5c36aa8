/*
 * Declares local operations for downloaded items: loading them by sort type, removing or reserving
 * removal of downloaded episodes, and deleting one user's downloads for given contents.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType
import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface MyDownloadedLocalDataSourceInterface : LocalViewDataSource<MyDownloadedViewData> {
    suspend fun getDownloadedData(sortType: MyDownloadSortType): List<MyDownloadedViewData>
    suspend fun removeAliveDownloadedEpisodes(): Int
    suspend fun reserveClearDownloadedEpisodes(): Int
    suspend fun deleteDownloadContents(contentIds: List<Long>, userId: String): Boolean
}
