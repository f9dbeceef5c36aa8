/*
 * Removes the fragment's splash after a server-error popup closes, on mainDispatcher when one is
 * given or on the caller's context when it is null.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles KWEvent.ServerErrorPopupClose - removes the splash
 */
internal suspend fun MainRecommendFragment.bindEventServerErrorPopupCloseHandler(
    mainDispatcher: CoroutineDispatcher?,
    event: Any
) {
    if (mainDispatcher == null) {
        // The cast comes first, so an event of any other type throws ClassCastException before
        // removeSplash runs.
        val closeEvent = event as KWEvent.ServerErrorPopupClose
        removeSplash()
    } else {
        withContext(mainDispatcher) {
            val closeEvent = event as KWEvent.ServerErrorPopupClose
            removeSplash()
        }
    }
}
