/*
 * Contract for fetching schedule view data by API placement. It allows a null result, but
 * MainScheduleNewRemoteDataSource narrows its override to a non-null list.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MainScheduleNewRemoteDataSourceInterface: RemoteViewDataSource<MainScheduleNewViewData> {
    suspend fun getScheduleWebtoonList(
        apiPlacement: String
    ): List<MainScheduleNewViewData>?
}
