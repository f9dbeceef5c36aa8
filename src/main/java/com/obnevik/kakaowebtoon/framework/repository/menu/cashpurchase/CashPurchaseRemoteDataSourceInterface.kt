/*
 * Declares the suspend remote calls for the cash purchase screen: the list rows, the balance, the
 * balance details and a billing mode update for an application id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

/**
 * Remote source for cash purchase rows.
 */
interface CashPurchaseRemoteDataSourceInterface :
    RemoteViewDataSource<CashPurchaseViewData> {

    /**
     * 获取充值列表
     */
    suspend fun getCashPurchaseList(): List<CashPurchaseViewData>

    /**
     * 获取余额
     */
    suspend fun callApiBalance(): CashBalancesData

    /**
     * 获取余额 detail
     */
    suspend fun callSuspendBalancesDetails(): CashBalancesData

    /**
     * Suspends until the BillingModeData for the given application id is returned.
     */
    suspend fun billingModeUpdate(applicationId: String): BillingModeData

}
