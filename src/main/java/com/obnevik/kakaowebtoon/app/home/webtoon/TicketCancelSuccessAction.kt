/*
 * Requests ticket info to be loaded when a ticket-cancel success event names the fragment's own
 * content id.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent

class TicketCancelSuccessAction ( private val event : Any,private val fragment: HomeWebtoonFragment) {
    fun handle() {
        // An event of any other type makes this cast throw.
        val contentId = ( event as KWEvent.TicketCancelSuccessEvent).contentId
        if ( contentId == fragment.contentId) {
            fragment.vm.sendIntent(HomeWebtoonIntent.LoadTicketInfo(fragment.contentId))
        }
    }
}
