/*
 * Defines a sealed, serializable set of row data for the ticket charge history list. Each subclass
 * passes its holder type to the constructor, where it becomes viewHolderType. equals and hashCode
 * branch over the header, content and empty row classes.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeTicketChargeHistoryViewData(
    val type: HomeTicketChargeHistoryHolderType
) : BaseItemViewHolderData<HomeTicketChargeHistoryHolderType>() {

    /**
     * Set once at construction, so a row's kind is whatever its subclass passes up.
     */
    override val viewHolderType: HomeTicketChargeHistoryHolderType = type

    companion object {
        const val HEADER_ID = "home.ticket.charge.history.headerId"
        const val EMPTY_ID = "home.ticket.charge.history.emptyId"
    }

    // Equality is delegated to the concrete subclass implementation.
    override fun equals(other: Any?): Boolean {
        return when(other) {
            is HomeTicketChargeHistoryHeaderViewData -> {
                other == this
            }
            is HomeTicketChargeHistoryContentViewData -> {
                other == this
            }
            is HomeTicketChargeHistoryEmptyViewData -> {
                other == this
            }
            else -> {
                // Null and any object outside the three row classes compare unequal.
                false
            }
        }
    }

    override fun hashCode(): Int {
        // No else branch is needed because this when over a sealed class is exhaustive, so a new
        // direct subclass fails to compile until it gets a branch.
        return when(this) {
            is HomeTicketChargeHistoryHeaderViewData -> {
                this.hashCode()
            }
            is HomeTicketChargeHistoryContentViewData -> {
                this.hashCode()
            }
            is HomeTicketChargeHistoryEmptyViewData -> {
                this.hashCode()
            }
        }
    }
}
