/*
 * Carries held-cash totals, auto-pay state and remaining limits as a HELD_CASH-tagged serializable
 * row; the defaults let partial payloads decode.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

@Serializable
data class CashPurchaseHeldCashViewData(
    val userId: String? = null,
    val siteCode: String? = null,
    val autoPayDesc: String? = null,
    val totalAmount: Double = 0.0,
    val isAutoPayInUse: Boolean = false,
    val isAgeVerified: Boolean = false,
    val remainMonthlyPayLimit: Double = 0.0,
    val remainPossessionLimit: Double = 0.0,
) : CashPurchaseViewData(CashPurchaseHolderType.HELD_CASH) {
    /**
     * Same key for every instance, whatever the property values hold.
     */
    override val dataSourceKey: String get() = "cash.held"
}
