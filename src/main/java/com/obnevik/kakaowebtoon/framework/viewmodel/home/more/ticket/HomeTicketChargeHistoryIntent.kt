/*
 * Single intent for the charge history view model; isMoreLoad chooses between the use case's load
 * and load-more calls.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeTicketChargeHistoryIntent : ViewIntent {

    data class LoadData(
        val forceLoad: Boolean = true, val isMoreLoad : Boolean = false, val contentId : String
    ) : HomeTicketChargeHistoryIntent()

}
