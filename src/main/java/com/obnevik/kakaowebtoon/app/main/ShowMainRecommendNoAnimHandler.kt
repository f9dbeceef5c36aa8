/*
 * Handles a ShowMainRecommendNoAnim event by ending the fragment's enter animation and then
 * removing the splash, in that order.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ShowMainRecommendNoAnimHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MainContentFragment) {

    suspend fun invoke(value: Any) {
        // With no dispatcher, the calls run in the caller's context; otherwise withContext
        // switches to the dispatcher and suspends until both calls finish.
        if (dispatcher == null) {
            value as KWEvent.ShowMainRecommendNoAnim
            fragment.enterAnimationEnd()
            fragment.removeSplash()
        } else {
            withContext(dispatcher) {
                value as KWEvent.ShowMainRecommendNoAnim
                fragment.enterAnimationEnd()
                fragment.removeSplash()
            }
        }
    }
}
