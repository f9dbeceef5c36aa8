/*
 * Handles a gift ticket receive event for the fragment's current content. When the event's content
 * id matches, it asks the view model to refresh the webtoon info and clears the gift ticket tab
 * dot. The work runs in the caller's coroutine context, or inside withContext on the given
 * dispatcher.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * called when gift ticket received event occurred.
 */
internal class RefreshGiftTicketReceiver (
        private val dispatcher: CoroutineDispatcher?,
        private val fragment: HomeWebtoonFragment
) {
        suspend operator fun invoke(value: Any?) {
                // A null dispatcher means the steps run directly in the calling coroutine, and
                // both branches do the same work.
                if (dispatcher == null) {
                        // The cast throws ClassCastException for any other value, null included,
                        // so callers must pass only gift ticket receive events.
                        val event = value as KWEvent.GiftTicketReceiveEvent
                        // Events for other content ids are ignored.
                        if (event.contentId == fragment.contentId) {
                                fragment.vm.sendIntent(HomeWebtoonIntent.RefreshWebtoonInfoData(contentId = event.contentId))
                                fragment.updateGiftTicketTabDotFlag(showGiftTicketTabDot = false, isInitOrOrientationChanged = false)
                        }
                } else {
                        withContext(dispatcher) {
                                val event = value as KWEvent.GiftTicketReceiveEvent
                                if (event.contentId == fragment.contentId) {
                                        fragment.vm.sendIntent(HomeWebtoonIntent.RefreshWebtoonInfoData(contentId = event.contentId))
                                        fragment.updateGiftTicketTabDotFlag(showGiftTicketTabDot = false, isInitOrOrientationChanged = false)
                                }
                        }

                }
        }
}
