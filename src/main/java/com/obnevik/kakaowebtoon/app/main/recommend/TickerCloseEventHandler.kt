/*
 * Hides the recommend ticker layout when a ticker close event arrives, running either on the given
 * dispatcher or inline if the dispatcher is null.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import android.view.View
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun MainRecommendFragment.handleTickerClose(
    contextDispatcher: CoroutineDispatcher?,
    value: Any
) {
    // Value must be a TickerCloseEvent, or the cast throws; a null binding makes the hide a no-op.
    val action = {
        value as KWEvent.TickerCloseEvent
        binding?.recommendTickerLayout?.visibility = View.GONE
    }

    if (contextDispatcher == null) {
        action()
    } else {
        withContext(contextDispatcher) {
            action()
        }
    }
}
