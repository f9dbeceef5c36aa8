/*
 * Contract for the downloaded-detail local source: list a work's downloaded episodes for a user,
 * delete episodes by id with an Int result, and load one alive item as a single-element list.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailViewState

interface MyDownloadedDetailLocalDataSourceInterface : LocalViewDataSource<MyDownloadedDetailViewState> {
    suspend fun getDownloadedEpisodeDataList(contentId: Long, userId: String): List<MyDownloadedDetailViewData>

    suspend fun deleteEpisodeList(episodeIdList: List<Long>, region: String): Int

    suspend fun getDownloadedAliveData(aliveId: Long): List<MyDownloadedAliveViewData>
}
