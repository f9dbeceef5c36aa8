/*
 * Contract for the remote source of purchased-episode detail rows, adding a suspend lookup by
 * content id to RemoteViewDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MyPurchasedDetailRemoteDataSourceInterface :
    RemoteViewDataSource<MyPurchasedDetailViewData> {

    suspend fun getPurchasedEpisodeList(contentId: Long): List<MyPurchasedDetailViewData>
}
