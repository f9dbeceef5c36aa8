/*
 * Serializable cash purchase request that is also cash-add view data without a view, so it can
 * travel with the other cash-add items.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class CashRequestData(
    val id: Long,
    val productId:String? = null,
    val price:Double? = null,
    val quantity:Int? = null,
    val siteCode:String? = null,
    val userId:String? = null,
    val paymentId:String? =null,
    var amount: Double = 0.0
):CashAddViewData(CashAddHolderType.NO_VIEW_DATA) {
    /**
     * Constant key, so every instance reports the same source whatever its field values.
     */
    override val dataSourceKey: String
        get() {
        return "cash.request";
    }
}
