/*
 * Force-reloads the episode list when a ticket-cancel event belongs to the content shown by the
 * fragment.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent

/**
 * 티켓 사용 취소 이벤트 핸들러
 */
internal class TicketCancelEventHandler(val fragment: HomeEpisodeFragment, val event: Any) {

    fun handle() {
        (event as KWEvent.TicketCancelSuccessEvent).apply {
            // An event for other content is ignored.
            if( contentId == fragment.contentId){
                fragment.vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListDataForSort(
                    forceLoad = true,
                    contentId = fragment.contentId
                ))

            }
        }
    }
}
