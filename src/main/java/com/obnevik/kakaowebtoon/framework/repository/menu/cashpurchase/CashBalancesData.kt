/*
 * Holds a user's cash balance figures as a kotlinx.serialization model whose fields all have
 * defaults, so absent keys decode to null, zero or false.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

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
    val totalAmount: Long = 0
) : Meta{
    /**
     * Every instance returns the same constant key, independent of any field values.
     */
    override val dataSourceKey: String
        get() {
        return "balances"
    }
}
