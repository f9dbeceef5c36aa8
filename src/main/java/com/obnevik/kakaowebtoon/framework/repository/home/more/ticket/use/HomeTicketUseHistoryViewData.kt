/*
 * Defines the sealed row model for the ticket use history list, with equality and hashing routed
 * to the concrete subclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use

import com.obnevik.kakaowebtoon.framework.base.BaseViewHolderData

/**
 * ViewData for "HomeMore -> Ticket History Used H" feature.
 */
sealed class HomeTicketUseHistoryViewData(override val viewHolderType: HomeTicketUseHistoryHolderType):BaseViewHolderData<HomeTicketUseHistoryHolderType>(){
    abstract override val dataSourceKey : String

    override fun equals(other: Any?): Boolean {
        // Objects of other types are unequal. The single branch hands the check to
        // HomeTicketUseHistoryContentViewData, whose data-class equals compares all constructor
        // fields.
        return when(other){
            is HomeTicketUseHistoryViewData ->{
                when(other){
                    is HomeTicketUseHistoryContentViewData -> other == this
                }
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // This resolves to the data class's generated hashCode.
        return when(this){
            is HomeTicketUseHistoryContentViewData -> hashCode()
        }
    }
}
