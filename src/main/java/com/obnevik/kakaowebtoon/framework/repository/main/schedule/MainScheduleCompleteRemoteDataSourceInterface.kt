/*
 * Declares the suspend call that returns MainScheduleCompleteViewData for a given API placement,
 * on top of RemoteViewDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface MainScheduleCompleteRemoteDataSourceInterface : RemoteViewDataSource<MainScheduleCompleteViewData> {
    suspend fun getScheduleList(apiPlacement: String): List<MainScheduleCompleteViewData>
}
