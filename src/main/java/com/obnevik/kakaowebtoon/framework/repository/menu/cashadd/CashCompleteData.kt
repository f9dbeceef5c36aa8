/*
 * Holds the details of a finished cash payment as nullable fields and passes itself up as
 * CashAddViewData with the NO_VIEW_DATA holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization can decode input that lacks any of these
 * keys.
 */
@Serializable
data class CashCompleteData(
    val siteCode: String? = null,
    val userId: String? = null,
    val paymentId: String? = null,
    val orderId: String? = null,
    val totalPrice: Double? = null,
    val giveAmount: Double? = null,
    val totalAmount: Double? = null,
    val currency: String? = null,
): CashAddViewData(CashAddHolderType.NO_VIEW_DATA) {
    /**
     * Every instance returns this same fixed key.
     */
    override val dataSourceKey: String get() = "cash.complete"

    // userId is left out of the string form
    override fun toString(): String =
        "CashCompleteData(siteCode=$siteCode, paymentId=$paymentId, orderId=$orderId, totalPrice=$totalPrice, " +
            "giveAmount=$giveAmount, totalAmount=$totalAmount, currency=$currency)"
}
