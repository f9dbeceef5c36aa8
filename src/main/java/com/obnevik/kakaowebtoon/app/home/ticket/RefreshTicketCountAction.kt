/*
 * Reloads the ticket list through the fragment's view model when a RefreshTicketCountEvent
 * concerns the same content id the fragment shows.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketIntent

class RefreshTicketCountAction(
    private val event: Any,
    private val fragment: HomeTicketFragment
) {
    /**
     * The event must be a RefreshTicketCountEvent or the cast throws; events for other content ids
     * do nothing.
     */
    fun handle(){
        (event as KWEvent.RefreshTicketCountEvent).apply {
            if(contentId == fragment.contentId){
                // 리스트 다시 체크 해야 함.
                fragment.vm.sendIntent(HomeTicketIntent.LoadData(fragment.contentId))
            }
        }
    }
}
