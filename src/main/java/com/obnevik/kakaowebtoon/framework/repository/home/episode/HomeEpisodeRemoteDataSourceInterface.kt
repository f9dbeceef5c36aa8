/*
 * Declares the two suspend fetches by content id that the remote source implements, each returning
 * home episode view items.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeEpisodeRemoteDataSourceInterface : RemoteViewDataSource<HomeEpisodeViewData> {

    suspend fun getEpisodeList(contentId: String): List<HomeEpisodeViewData>
    suspend fun getContentNotice(contentId: String): List<HomeEpisodeViewData>

}
