/*
 * Reacts to a ShowTicker event by showing the fragment's ticker button and then reporting an idle
 * scroll state to the recommend list. The work runs on mainDispatcher when one is given, or on the
 * caller's context when it is null.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles KWEvent.ShowTicker - shows the ticker button
 */
internal suspend fun MainRecommendFragment.bindEventShowTickerHandler(
    mainDispatcher: CoroutineDispatcher?,
    event: Any
) {
    if (mainDispatcher == null) {
        showTickerInContext(event, this)
    } else {
        withContext(mainDispatcher) {
            // Inside withContext, this is the coroutine scope, so the fragment is passed through
            // its labelled receiver.
            showTickerInContext(event, this@bindEventShowTickerHandler)
        }
    }
}

private suspend fun MainRecommendFragment.showTickerInContext(
    event: Any,
    fragment: MainRecommendFragment
) {
    val showTickerEvent = event as KWEvent.ShowTicker
    
    // Show the ticker button
    fragment.showTickerButton()
    
    // Report an idle scroll state to the recycler view
    fragment.binding?.recommendRecyclerView?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
}
