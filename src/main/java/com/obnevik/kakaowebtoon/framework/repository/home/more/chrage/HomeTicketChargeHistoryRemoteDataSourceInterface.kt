/*
 * Contract for a remote source that returns one page of ticket charge history as view models for a
 * content id and load type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeTicketChargeHistoryRemoteDataSourceInterface :
    RemoteViewDataSource<HomeTicketChargeHistoryViewData> {
    suspend fun getTicketHistoryAddList(
        contentId: String,
        dataLoadType: DataLoadType
    ): List<Model>
}
