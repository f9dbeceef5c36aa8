/*
 * Holds one serializable content row of the ticket use history, tagged as CONTENT; only contentId
 * is required, and the other fields default to null or false.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import kotlinx.serialization.Serializable

@Serializable
data class HomeTicketUseHistoryContentViewData(
        val contentId: String,
        val title: String? = null,
        val usedMessage: String? = null,
        val usedType: String? = null,
        val date: String? = null,
        val isNewbie: Boolean = false,
        val isLast: Boolean = false,
) : HomeTicketUseHistoryViewData(HomeTicketUseHistoryHolderType.CONTENT) {
    /**
     * The key is the prefix plus contentId, so "42" gives "HomeTicketUseHistory42", and rows
     * sharing a contentId share a key.
     */
    override val dataSourceKey: String
        get() = "HomeTicketUseHistory${contentId}"
}
