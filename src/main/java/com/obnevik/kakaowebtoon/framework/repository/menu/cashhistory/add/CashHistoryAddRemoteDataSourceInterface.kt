/*
 * Declares the remote source contract for the cash charge history list and the balance detail,
 * both returning view models from suspend calls.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface CashHistoryAddRemoteDataSourceInterface: RemoteViewDataSource<CashHistoryAddViewData>{
    suspend fun getCashHistoryAddList(moreDataLoadType: DataLoadType): List<Model>
    /**
     * forceLoad defaults to true for callers that omit it.
     */
    suspend fun getCashHistoryBalances(repoKey: String, forceLoad: Boolean = true): List<Model>
}
