/*
 * Represents the empty state as an EMPTY item whose data source key is a fixed string.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage

data class HomeTicketChargeHistoryEmptyViewData(
    val emptyText: String? = null
) : HomeTicketChargeHistoryViewData(
    HomeTicketChargeHistoryHolderType.EMPTY
) {
    override val dataSourceKey: String
        get() = "home.ticket.charge.history.emptyId"
}
