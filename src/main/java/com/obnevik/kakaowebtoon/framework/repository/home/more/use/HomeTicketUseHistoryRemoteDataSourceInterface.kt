/*
 * Contract for the remote source of ticket-use history, which returns content rows followed by a
 * paging meta item as generic models.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeTicketUseHistoryRemoteDataSourceInterface: RemoteViewDataSource<HomeTicketUseHistoryViewData> {
    // 이용권 사용내역
    suspend fun getTicketUsedList(dataLoadType: DataLoadType?, contentId: String?): List<Model>
}
