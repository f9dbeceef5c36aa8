package com.obnevik.kakaowebtoon.framework.repository.news

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface NewsRemoteDataSourceInterface : RemoteViewDataSource<NewsViewData>{
    /**
     * Fetches red-dot flags for my news, gidamoo and notices.
     */
    suspend fun getRedDotDataList(): List<NewsViewData>
}
