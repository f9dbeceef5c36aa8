/*
 * Serves the cash purchase screen by forwarding each call to the remote data source: the
 * purchasable rows, the cash balance and billing mode updates. The cache is only handed to the
 * ModelRepository base.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class CashPurchaseRepository(
    private val remoteDataSource: CashPurchaseRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<CashPurchaseViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String = "menu:cashPurchase"

    suspend fun getCashPurchaseList(): List<CashPurchaseViewData> = remoteDataSource.getCashPurchaseList()

    suspend fun loadBalance(): CashBalancesData {
        return remoteDataSource.callApiBalance()
    }

    /**
     * Only item and first-cash rows carry a product ID, so other rows never match. The whole list
     * is fetched again on each lookup, and null comes back when no row matches.
     */
    suspend fun getItem(iapProductId: String): CashPurchaseViewData? {
        return remoteDataSource.getCashPurchaseList().find { item ->
            when (item) {
                is CashPurchaseItemViewData -> item.iapProductId == iapProductId
                is CashPurchaseFirstCashViewData -> item.iapProductId == iapProductId
                else -> false
            }
        }
    }

    suspend fun billingModeUpdate(applicationId: String): BillingModeData {
        return remoteDataSource.billingModeUpdate(applicationId)
    }
}
