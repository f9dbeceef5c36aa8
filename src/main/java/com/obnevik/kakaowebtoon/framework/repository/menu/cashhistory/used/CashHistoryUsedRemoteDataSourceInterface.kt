/*
 * Contract for a remote view data source that returns one page of cash-used history models for a
 * given load type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface CashHistoryUsedRemoteDataSourceInterface: RemoteViewDataSource<CashHistoryUsedViewData> {
    suspend fun getCashHistoryUsedList(moreDataLoadType: DataLoadType): List<Model>
}
