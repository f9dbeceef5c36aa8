/*
 * Reloads ticket info for the fragment's content when a ticket cancel success event carries the
 * same content id. The check runs directly, or inside withContext when a dispatcher is given.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Receives the ticket cancel success event and reloads the ticket info of the current content.
 */
internal class TicketCancelSuccessReceiver (
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeWebtoonFragment
) {
    suspend operator fun invoke(value: Any?) {
        if (dispatcher == null) {
            // Any value that is not a ticket cancel success event, null included, throws
            // ClassCastException here.
            val event = value as KWEvent.TicketCancelSuccessEvent
            if (event.contentId == fragment.contentId) {
                // The fragment's id is used to build the intent, and the check above makes it
                // equal to the event's id.
                fragment.vm.sendIntent(HomeWebtoonIntent.LoadTicketInfo(fragment.contentId))
            }
        } else {
            withContext(dispatcher) {
                val event = value as KWEvent.TicketCancelSuccessEvent
                if (event.contentId == fragment.contentId) {
                    fragment.vm.sendIntent(HomeWebtoonIntent.LoadTicketInfo(fragment.contentId))
                }
            }
        }
    }
}
