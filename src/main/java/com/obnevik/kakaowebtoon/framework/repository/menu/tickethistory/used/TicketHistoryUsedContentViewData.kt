/*
 * Models one serializable used-ticket row of the CONTENT holder type, keyed by its id, with
 * optional text fields defaulting to null and flags defaulting to false.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class TicketHistoryUsedContentViewData(
    val id: String,
    val contentId: String,
    val bgColor: Int,
    val title: String? = null,
    val usedMessage: String? = null,
    val usedType: String? = null,
    val date: String? = null,
    val isNewbie: Boolean = false,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
    val isAdultContent: Boolean = false,
) : TicketHistoryUsedViewData(type = TicketHistoryUsedHolderType.CONTENT) {
    /**
     * Built from the id alone, so id "42" gives "TicketHistoryUsed42".
     */
    override val dataSourceKey: String
        get() = "TicketHistoryUsed$id"
    /**
     * Only isFirst and isLast feed this hash, so changing title, date or any other field leaves it
     * unchanged.
     */
    override val payloadHash: Int
        get() =
        HashCodeBuilder()
            .append(isFirst)
            .append(isLast)
            .hashCode()
}
