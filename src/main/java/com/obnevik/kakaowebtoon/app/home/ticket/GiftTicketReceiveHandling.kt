package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles KWEvent.GiftTicketReceiveEvent by reloading data when the event is for the current contentId.
 */
internal suspend fun handleGiftTicketReceive(
    collectDispatcher: CoroutineDispatcher?,
    fragment: HomeTicketFragment,
    value: Any
) {
    if (collectDispatcher == null) {
        // No dispatcher given: handle on the current context.
        val event = value as KWEvent.GiftTicketReceiveEvent
        // Gift events for other content are ignored, and only a match reloads this fragment's
        // data.
        if (event.contentId == fragment.contentId) {
            fragment.vm.sendIntent(HomeTicketIntent.LoadData(fragment.contentId))
        }
    } else {
        // Handle on the given dispatcher.
        withContext(collectDispatcher) {
            // Same check as above, run on the given dispatcher.
            val event = value as KWEvent.GiftTicketReceiveEvent
            if (event.contentId == fragment.contentId) {
                fragment.vm.sendIntent(HomeTicketIntent.LoadData(fragment.contentId))
            }
        }
    }
}
