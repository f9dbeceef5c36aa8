/*
 * Declares the remote source that loads a content's home info items, looked up by content id.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeInfoRemoteDataSourceInterface : RemoteViewDataSource<HomeInfoViewData> {
    suspend fun getHomeInfoList(contentId: String): List<HomeInfoViewData>
}
