/*
 * Remote source contract for HomeMoreViewData: fetch a content's notice red dot and delete its
 * read history.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeMoreRemoteDataSourceInterface : RemoteViewDataSource<HomeMoreViewData> {
    suspend fun getHomeContentNoticeDot(contentId : String): HomeMoreViewData
    suspend fun deleteAllReadHistory(contentId: String): Boolean
}
