/*
 * Local storage contract for the cash-add screen: view data, plus inserting billing requests and
 * updating their state.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface CashAddLocalDataSourceInterface : LocalViewDataSource<CashAddViewData> {
    suspend fun updateBillingState(id: Long, state: String): Int
    suspend fun insertBillingRequestData(requestData: CashRequestData): Long
}
