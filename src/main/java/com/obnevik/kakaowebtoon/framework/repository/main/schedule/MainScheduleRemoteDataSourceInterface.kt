/*
 * Declares the contract for fetching a placement's schedule as MainScheduleViewData items,
 * extending RemoteViewDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MainScheduleRemoteDataSourceInterface : RemoteViewDataSource<MainScheduleViewData> {
    suspend fun getScheduleList(apiPlacement: String): List<MainScheduleViewData>
}
