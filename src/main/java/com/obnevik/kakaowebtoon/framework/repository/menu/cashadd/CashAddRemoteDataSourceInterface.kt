/*
 * Declares the suspend calls that a remote cash-add source must offer: loading the list and
 * balances, creating a purchase request, completing it, and updating the billing mode for an
 * application id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface CashAddRemoteDataSourceInterface : RemoteViewDataSource<CashAddViewData> {

    suspend fun getCashAddList(): List<CashAddViewData>

    suspend fun callApiBalance(): CashBalancesData

    suspend fun callSuspendBalancesDetails(): CashBalancesData

    /**
     * Returns the request record for one purchase, which the repository then stores locally.
     */
    suspend fun callApiRequest(iapProductId: String, payItemId: Long, price: Double, quantity: Int, amount: Double
    ): CashRequestData

    suspend fun callApiComplete(requestData: RequestData): CashCompleteData


    suspend fun billingModeUpdate(applicationId: String): BillingModeData
}
