/*
 * Holds a serializable cash purchase result; every field defaults to null, so decoding tolerates
 * missing amounts or currency.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class CashCompleteData(
    val totalPrice: Double? = null,
    val giveAmount: Double? = null,
    val totalAmount: Double? = null,
    val currency: String? = null
) : Meta {
    /**
     * Constant key, identical for every instance.
     */
    override val dataSourceKey: String
        get() = "cash.complete"
}
