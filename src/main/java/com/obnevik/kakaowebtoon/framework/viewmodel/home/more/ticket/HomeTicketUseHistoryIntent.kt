/*
 * Defines the only intent for the ticket use history screen.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeTicketUseHistoryIntent : ViewIntent {
    /**
     * isMoreLoad picks the next-page load over a fresh load.
     */
    data class LoadData(val forceLoad : Boolean = true, val contentId : String, val isMoreLoad : Boolean) : HomeTicketUseHistoryIntent()
}
