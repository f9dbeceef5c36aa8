/*
 * Models the empty-state row of the charge history list, tagged with the EMPTY holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import kotlinx.serialization.Serializable

@Serializable
data class HomeTicketChargeHistoryEmptyViewData(val emptyText: String? = null) :
    HomeTicketChargeHistoryViewData(HomeTicketChargeHistoryHolderType.EMPTY) {
    /**
     * Every instance returns the same fixed key, whatever its emptyText holds.
     */
    override val dataSourceKey: String
        get() {
        return "home.ticket.charge.history.emptyId"
    }
}
