/*
 * Serializable model for one content row of the ticket charge history list, tagged with the
 * CONTENT holder type, with a cursor-based key and a payload hash.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class HomeTicketChargeHistoryContentViewData(
    val purchaseId: Int = 0,
    val ticketText: String? = null,
    val typeText: String? = null,
    val typed: Boolean = false,
    val addNum: String? = null,
    val addDate: String? = null,
    val ticketState: String? = null,
    val used: Boolean = false,
    val refunded: Boolean = false,
    val expired: Boolean = false,
    val isCancel: Boolean = false,
    val cursor: String? = null,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
) : HomeTicketChargeHistoryViewData(
    HomeTicketChargeHistoryHolderType.CONTENT,
) {
    /**
     * The key depends only on cursor, and a null cursor becomes the literal text "null" in the
     * key.
     */
    override val dataSourceKey
        get() = "HomeTicketChargeHistory$cursor"

    /**
     * Only isFirst and isLast feed this hash, so changes to any other field leave it unchanged.
     */
    override val payloadHash
        get() = HashCodeBuilder()
        .append(isFirst)
        .append(isLast)
        .hashCode()
}
