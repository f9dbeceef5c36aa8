/*
 * Sealed item type for the used-ticket history list, covering content rows and the MoreLoad row,
 * with each item reporting its holder type as viewHolderType.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class TicketHistoryUsedViewData(
    open val type: TicketHistoryUsedHolderType
) :
    BaseItemViewHolderData<TicketHistoryUsedHolderType>() {

    override val viewHolderType: TicketHistoryUsedHolderType = type

    override fun equals(other: Any?): Boolean {
        // Any object that is not an item, null included, compares unequal.
        if (other !is TicketHistoryUsedViewData) return false
        // Equality is delegated to the concrete subclass
        return when (other) {
            is TicketHistoryUsedContentViewData -> other == this
            is MoreLoad -> other == this
        }
    }

    /**
     * Dispatches on the concrete subtype; the when needs no else branch because the class is
     * sealed.
     */
    override fun hashCode(): Int {
        return when (this) {
            is TicketHistoryUsedContentViewData -> this.hashCode()
            is MoreLoad -> this.hashCode()
        }
    }

    companion object {
        const val NOTICE_ID = "tickethistory.used.noticeId"
    }
}
