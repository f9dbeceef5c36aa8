/*
 * Sealed base for the serializable rows of the ticket purchase list. Each subclass passes its
 * TicketPurchaseHolderType to the constructor, and that value is exposed as viewHolderType through
 * BaseItemViewHolderData. The companion holds string ids for fixed rows, and equals and hashCode
 * branch over the subclasses by type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class TicketPurchaseViewData(
    private val holderType: TicketPurchaseHolderType,
) : BaseItemViewHolderData<TicketPurchaseHolderType>() {
    /**
     * Set once at construction from the private constructor parameter, so it stays fixed for each
     * instance.
     */
    override val viewHolderType: TicketPurchaseHolderType = holderType

    companion object {
        /**
         * Fixed string ids for the header, rental notice, regulation and cash friends rows. The
         * title and content rows have no id here.
         */
        const val HEADER_ID = "home.ticket.purchase.header.id"
        const val NOTICE_RENTAL_ID = "home.ticket.purchase.notice.rental.id"
        const val REGULATION_ID = "home.ticket.purchase.regulation.id"
        const val CASH_FRIENDS_ID = "home.ticket.purchase.cash.friends.id"
    }

    /**
     * Anything that is not a TicketPurchaseViewData gives false. Otherwise the when over the
     * sealed subclasses is exhaustive, and each branch returns other == this.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TicketPurchaseViewData) return false
        return when (other) {
            is TicketPurchaseHeaderViewData -> {
                other == this
            }

            is TicketPurchaseTitleViewData -> {
                other == this
            }

            is TicketPurchaseContentViewData -> {
                other == this
            }

            is TicketPurchaseNoticeRentalViewData -> {
                other == this
            }

            is TicketPurchaseRegulationViewData -> {
                other == this
            }

            is TicketPurchaseCashFriendsViewData -> {
                other == this
            }
        }
    }

    /**
     * Branches on this instance's subclass and returns its hashCode call in each case.
     */
    override fun hashCode(): Int {
        return when (this) {
            is TicketPurchaseHeaderViewData -> {
                this.hashCode()
            }

            is TicketPurchaseTitleViewData -> {
                this.hashCode()
            }

            is TicketPurchaseContentViewData -> {
                this.hashCode()
            }

            is TicketPurchaseNoticeRentalViewData -> {
                this.hashCode()
            }

            is TicketPurchaseRegulationViewData -> {
                this.hashCode()
            }

            is TicketPurchaseCashFriendsViewData -> {
                this.hashCode()
            }
        }
    }
}
