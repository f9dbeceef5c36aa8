/*
 * Defines the two intents that HomeTicketCancelViewModel routes to its use case, each carrying a
 * purchase id.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeTicketCancelIntent : ViewIntent {

    data class LoadData(
        val forceLoad: Boolean = true, val purchaseId: Int
    ) : HomeTicketCancelIntent()

    data class PostCancel(
        val purchaseId: Int
    ) : HomeTicketCancelIntent()

}
