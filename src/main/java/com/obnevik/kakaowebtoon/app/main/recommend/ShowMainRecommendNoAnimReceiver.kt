/*
 * Runs the ShowMainRecommendNoAnim reaction for the recommend fragment, inline or on a supplied
 * dispatcher via ShowMainRecommendNoAnimHandler; both paths take the same three steps.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ShowMainRecommendNoAnimReceiver(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MainRecommendFragment
) {
    suspend operator fun invoke(event: Any?) {
        if (dispatcher == null) {
            // A null event passes this cast; a non-null event of another type throws
            // ClassCastException before any step runs.
            event as KWEvent.ShowMainRecommendNoAnim?
            fragment.vm.sendIntent(MainRecommendIntent.LoadData(true))
            fragment.animateLoadingView(noAnim = true)
            EventBus.post(KWEvent.MainRecommendAnimationEnd())
        } else {
            withContext(dispatcher) {
                ShowMainRecommendNoAnimHandler(event, fragment).invoke()
            }
        }
    }
}
