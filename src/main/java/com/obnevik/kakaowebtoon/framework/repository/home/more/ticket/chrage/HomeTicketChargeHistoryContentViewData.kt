/*
 * Holds one charge-history row as a CONTENT item, with a payload hash drawn only from isFirst and
 * isLast and a data source key drawn from cursor.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage

import org.apache.commons.lang.builder.HashCodeBuilder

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
    val isLast: Boolean = false
) : HomeTicketChargeHistoryViewData(
    HomeTicketChargeHistoryHolderType.CONTENT
) {
    /**
     * Only isFirst and isLast feed this hash, so two rows that differ in any other field still
     * give the same payload hash.
     */
    override fun getPayloadHash(): Int =
        HashCodeBuilder()
            .append(isFirst)
            .append(isLast)
            .hashCode()

    /**
     * A null cursor yields the key "HomeTicketChargeHistorynull", because Kotlin string
     * concatenation renders null as that text.
     */
    override val dataSourceKey: String get() = "HomeTicketChargeHistory" + cursor
}
