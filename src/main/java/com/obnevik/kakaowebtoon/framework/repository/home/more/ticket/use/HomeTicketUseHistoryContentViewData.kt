/*
 * Holds one row of the ticket use history list, keyed by its contentId; the other fields are
 * optional display values with defaults.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use

data class HomeTicketUseHistoryContentViewData(
    val contentId : String,
    val title : String? = null,
    val usedMessage :String? = null,
    val usedType :String? = null,
    val date : String? = null,
    val isNewbie :Boolean = false,
    val isLast :Boolean = false
):HomeTicketUseHistoryViewData(HomeTicketUseHistoryHolderType.CONTENT){
    /**
     * For contentId "42" the key is "HomeTicketUseHistory42".
     */
    override val dataSourceKey: String
        get() = "HomeTicketUseHistory${contentId}"
}
