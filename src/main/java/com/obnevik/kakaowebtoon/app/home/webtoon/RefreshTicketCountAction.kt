/*
 * Requests a webtoon info refresh when a ticket-count refresh event names the fragment's own
 * content id.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent

class RefreshTicketCountAction ( private val event : Any,private val fragment: HomeWebtoonFragment) {
    fun handle() {
        // The event must be a RefreshTicketCountEvent, because an event of any other type makes
        // this cast throw.
        val refreshTicketCountEvent = event as KWEvent.RefreshTicketCountEvent
        if ( refreshTicketCountEvent.contentId == fragment.contentId) {
            fragment.vm.sendIntent(
                HomeWebtoonIntent.RefreshWebtoonInfoData(
                    contentId = refreshTicketCountEvent.contentId
                )
            )
        }
    }
}
