/*
 * Answers every refresh-comment event by asking the event fragment's view model to reload its data
 * for the fragment's event id. The work runs in the caller's context when no dispatcher is set,
 * and on the given dispatcher otherwise.
 */
package com.obnevik.kakaowebtoon.app.event

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class RefreshCommentHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: EventFragment
) {
    suspend operator fun invoke(event: Any) {
        if (dispatcher == null) {
            // The cast only checks the type and throws on anything else. The event's fields are
            // never read.
            val refreshCommentEvent = event as KWEvent.RefreshCommentEvent
            fragment.vm.sendIntent(EventIntent.LoadData(true, fragment.mEventId))
        } else {
            withContext(dispatcher) {
                val refreshCommentEvent = event as KWEvent.RefreshCommentEvent
                fragment.vm.sendIntent(EventIntent.LoadData(true, fragment.mEventId))
            }
        }
    }
}
