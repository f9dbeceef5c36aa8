/*
 * Serializable record for the held-cash section, tagged HELD_CASH; every field has a default, so
 * absent values become null, zero or false.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class CashAddHeldCashViewData(
    val userId: String? = null,
    val siteCode: String? = null,
    val autoPayDesc: String? = null,
    val totalAmount: Double = 0.0,
    val isAutoPayInUse: Boolean = false,
    val isAgeVerified: Boolean = false,
    val remainMonthlyPayLimit: Double = 0.0, // 잔여 구매 한도
    val remainPossessionLimit: Double = 0.0 // 현금 보유제한 잔여 한도
) : CashAddViewData(CashAddHolderType.HELD_CASH) {
    /**
     * A constant key, the same for every instance.
     */
    override val dataSourceKey: String
        get() = "cash.held"
}
