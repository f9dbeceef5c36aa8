/*
 * Writes cash-purchase billing records to the local database through LocalDBManager: one call
 * stores a new request built from CashRequestData, and another changes the state of a stored
 * request by id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

class CashAddLocalDataSource : CashAddLocalDataSourceInterface {
    override suspend fun updateBillingState(id: Long, state: String): Int {
        return LocalDBManager.updateBillingState(id, state)
    }

    override suspend fun insertBillingRequestData(requestData: CashRequestData): Long {
        // A null price or quantity is stored as 0.0 or 0; the other fields are passed through as
        // given.
        val dbBillingRequest = DbBillingRequest(
            id = requestData.id,
            skuId = requestData.productId,
            price = requestData.price ?: 0.0,
            quantity = requestData.quantity ?: 0,
            siteCode = requestData.siteCode,
            userId = requestData.userId,
            paymentId = requestData.paymentId,
            amount = requestData.amount
        )
        return LocalDBManager.insertBillingRequestData(dbBillingRequest)
    }
}
