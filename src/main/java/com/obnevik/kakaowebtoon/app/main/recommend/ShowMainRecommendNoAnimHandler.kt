/*
 * Handles a ShowMainRecommendNoAnim event by sending LoadData(true) to the fragment's view model,
 * showing the loading view with noAnim set, and then posting MainRecommendAnimationEnd on the
 * event bus, in that order.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent

internal class ShowMainRecommendNoAnimHandler(
    private val event: Any?,
    private val fragment: MainRecommendFragment
) {
    operator fun invoke() {
        // Fails fast if an event of another type reaches this handler
        event as KWEvent.ShowMainRecommendNoAnim?
        fragment.vm.sendIntent(MainRecommendIntent.LoadData(true))
        fragment.animateLoadingView(noAnim = true)
        EventBus.post(KWEvent.MainRecommendAnimationEnd())
    }
}
