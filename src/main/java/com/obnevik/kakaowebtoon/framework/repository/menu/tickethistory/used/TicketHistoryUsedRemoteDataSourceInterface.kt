/*
 * Contract for fetching one page of used-ticket history as display models; the shown
 * implementation requires an offset-based load type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.jalvania.data.RemoteDataSource
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model

interface TicketHistoryUsedRemoteDataSourceInterface : RemoteDataSource {
    suspend fun getTicketHistoryUsedList(moreDataLoadType: DataLoadType): List<Model>
}
