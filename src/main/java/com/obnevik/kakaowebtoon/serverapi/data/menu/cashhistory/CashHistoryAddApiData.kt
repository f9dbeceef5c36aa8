/*
 * Models a cash-charge history response as a nullable list of report entries, each field taking
 * its default when its JSON key is missing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * reports is null, not empty, when the key is absent.
 */
@Serializable
class CashHistoryAddApiData(
    val reports: List<Report>? = null
) {
    /**
     * cashReceipt is read from either the isCashReceipt or the cashReceipt key.
     */
    @Serializable
    data class Report(
        val creditId: Long = 0L,
        val chargeType: String? = null,
        val eventName: String? = null,
        val price: Double = 0.0,
        val cashAmount: Long = 0L,
        @JsonNames("isCashReceipt", "cashReceipt")
        val cashReceipt: Boolean = false,
        val displayDetailButton: Boolean = false,
        val chargedAt: String? = null,
        val expiredDt: String? = null
    )
}
