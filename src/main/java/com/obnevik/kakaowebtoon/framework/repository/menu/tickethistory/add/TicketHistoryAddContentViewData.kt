/*
 * Serializable view data for one content row of the ticket history add list, keyed by id, with a
 * payload hash that follows only the row's first/last position.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class TicketHistoryAddContentViewData(
    val id: String,
    val contentId: String,
    val bgColor: Int,
    val title: String? = null,
    val addNum: String? = null,
    val cash: String? = null,
    val date: String? = null,
    val cashState: String? = null,
    val isRefunded: Boolean = false,
    val isExpired: Boolean = false,

    val isAdultContent: Boolean = false,
    val isFirst: Boolean = false,
    val isLast: Boolean = false

): TicketHistoryAddViewData(TicketHistoryAddHolderType.CONTENT) {

    override val dataSourceKey: String
        get() {
        // Rows with the same id share a key, e.g. id "7" gives "TicketHistoryAdd7".
        return "TicketHistoryAdd$id"
    }

    override val payloadHash: Int
        get() {
        // Only isFirst and isLast feed the hash, so changes to title, cash or the other fields
        // leave it unchanged.
        return HashCodeBuilder()
            .append(isFirst)
            .append(isLast)
            .hashCode()
    }
}
