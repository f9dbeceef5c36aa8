/*
 * Serializable holder for a user's cash balance amounts, built as CashAddViewData with the
 * NO_VIEW_DATA holder type and identified by the fixed key "balances".
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional and decodes input
 * missing fields to null, zero or false.
 */
@Serializable
data class CashBalancesData(
    val userId: String? = null,
    val autoPayBenefitRatio: Int = 0,
    val autoPayInUse: Boolean = false,
    val eventAmount: Long = 0,
    val expirableAmount: Long = 0,
    val firstExpirableAmount: Long = 0,
    val firstExpirableDt: String? = null,
    val mileageAmount: Long = 0,
    val realAmount: Long = 0,
    val siteCode: String? = null,
    val totalAmount: Long = 0,
) : CashAddViewData(CashAddHolderType.NO_VIEW_DATA) {

    override val dataSourceKey: String
        get() = "balances"
}
