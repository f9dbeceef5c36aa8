/*
 * Defines the sealed row model for the charge history list: header, content and empty rows, each
 * carrying a holder type and a dataSourceKey. Equality and hashing are routed to the concrete
 * subclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage

import com.obnevik.kakaowebtoon.framework.base.BaseViewHolderData

/**
 * ViewData for "HomeMore -> Ticket History Add H" feature.
 */
sealed class HomeTicketChargeHistoryViewData(override val viewHolderType: HomeTicketChargeHistoryHolderType): BaseViewHolderData<HomeTicketChargeHistoryHolderType>(){
    companion object {
        const val HEADER_ID = "home.ticket.charge.history.headerId" //코인 충전 내역 헤더
        const val EMPTY_ID="home.ticket.charge.history.emptyId" //코인 충전 내역 없음
    }
    abstract override val dataSourceKey : String

    override fun equals(other: Any?): Boolean {
        // Anything that is not a HomeTicketChargeHistoryViewData is unequal. Otherwise the check
        // is handed to the other object's equals with this as the argument, so the concrete type
        // of other decides.
        return when(other){
            is HomeTicketChargeHistoryViewData ->{
                when(other){
                    is HomeTicketChargeHistoryHeaderViewData -> other == this
                    is HomeTicketChargeHistoryContentViewData -> other == this
                    is HomeTicketChargeHistoryEmptyViewData -> other == this
                }
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Each branch calls hashCode() on this, which dispatches to the concrete subclass's
        // override.
        return when(this){
            is HomeTicketChargeHistoryHeaderViewData -> hashCode()
            is HomeTicketChargeHistoryContentViewData -> hashCode()
            is HomeTicketChargeHistoryEmptyViewData -> hashCode()
        }
    }
}
