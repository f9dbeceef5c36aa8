/*
 * Serves the cash-add screen by passing list, balance, completion and billing-mode calls straight
 * to the remote source, with the cache handed to the ModelRepository base. A purchase runs in two
 * steps: purchaseCash gets a request from the remote source and saves it locally, and
 * purchaseComplete later sends a RequestData to the remote source. updateBillingState writes state
 * changes only to the local store.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.billing.RequestData

class CashAddRepository(
    private val localDataSource: CashAddLocalDataSourceInterface,

    private val remoteDataSource: CashAddRemoteDataSourceInterface,

    cacheDataSource: TemporaryCacheDataSource,

    ) : ModelRepository<CashAddViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String = "menu:cashadd"


    suspend fun getCashAddList() = remoteDataSource.getCashAddList()

    suspend fun loadBalance() = remoteDataSource.callApiBalance()

    // Finds the item or first-cash entry whose IAP product id matches.
    suspend fun getItem(iapProductId: String): CashAddViewData? {
        // The list is fetched from the remote source on every call, so each lookup costs one
        // remote request.
        val cashAddList = remoteDataSource.getCashAddList()
        for(item in cashAddList) {
            // Only the two entry types that carry an iapProductId are checked, and other entries
            // are skipped. The first match in list order wins, so a later duplicate id is never
            // returned.
            when(item) {
                is CashAddItemViewData -> {
                    if(item.iapProductId == iapProductId) {
                        return item
                    }
                }
                is CashAddFirstCashViewData -> {
                    if(item.iapProductId == iapProductId) {
                        return item
                    }
                }
                else -> {}
            }
        }
        // Reached when the list is empty or no entry matches.
        return null
    }

    suspend fun purchaseCash(iapProductId: String, payItemId: Long, price: Double, quantity: Int, amount: Double
    ): CashRequestData {
        val cashRequestData = remoteDataSource.callApiRequest(iapProductId, payItemId, price, quantity, amount)

        // If the remote call throws, nothing is stored. If the insert throws, the error reaches
        // the caller even though the remote request already exists.
        localDataSource.insertBillingRequestData(cashRequestData)

        return cashRequestData
    }

    suspend fun purchaseComplete(requestData: RequestData): CashCompleteData {
         return remoteDataSource.callApiComplete(requestData)
    }

    suspend fun billingModeUpdate(applicationId: String): BillingModeData{
        return remoteDataSource.billingModeUpdate(applicationId)
    }

    // Failures are recorded and not rethrown.
    suspend fun updateBillingState(id: Long, state: String) {
        try {
            localDataSource.updateBillingState(id, state)
        } catch (e: Exception) {
            Logger.recordException(e)
        }
    }
}
