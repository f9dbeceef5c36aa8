/*
 * Serializable sealed base for the rows of the ticket-history add list. Each subclass supplies a
 * holder type, and that type also becomes its viewHolderType unless one is given.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class TicketHistoryAddViewData(
    open val type: TicketHistoryAddHolderType,
    override val viewHolderType: TicketHistoryAddHolderType = type,
) : BaseItemViewHolderData<TicketHistoryAddHolderType>() {

    override fun equals(other: Any?): Boolean = when (other as? TicketHistoryAddViewData) {
        is TicketHistoryAddContentViewData -> other == this
        is TicketHistoryAddNoticeViewData -> other == this
        is MoreLoad -> other == this
        // A null value, or any object that isn't TicketHistoryAddViewData, compares unequal.
        null -> false
    }

    override fun hashCode(): Int = when (this) {
        is TicketHistoryAddContentViewData -> this.hashCode()
        is TicketHistoryAddNoticeViewData -> this.hashCode()
        is MoreLoad -> this.hashCode()
    }

    companion object {
        const val NOTICE_ID = "tickethistory.add.noticeId"
    }
}
