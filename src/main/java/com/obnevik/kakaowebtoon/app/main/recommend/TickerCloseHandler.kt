package com.obnevik.kakaowebtoon.app.main.recommend

import android.view.View

import com.obnevik.kakaowebtoon.framework.event.KWEvent

internal class TickerCloseHandler(
    private val event: Any?,
    private val fragment: MainRecommendFragment
) {
    /**
     * Hides the ticker layout; does nothing when the binding or layout is null.
     */
    operator fun invoke() {
        // Fails fast if an event of another type reaches this handler
        event as KWEvent.TickerCloseEvent?
        fragment.binding?.recommendTickerLayout?.visibility = View.GONE
    }
}
