/*
 * Reacts to a ShowMainPage event by starting the fragment's app-start deep-link move, then sending
 * the LoadPreData intent, either inline or on a supplied dispatcher.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ShowMainPageReceiver(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MainRecommendFragment
) {
    suspend operator fun invoke(event: Any?) {
        if (dispatcher == null) {
            event as KWEvent.ShowMainPage?
            fragment.onAppStartMoveDeepLinkUrl()
            fragment.vm.sendIntent(MainRecommendIntent.LoadPreData)
        } else {
            // Suspends the caller until ShowMainPageHandler has run the same steps on that
            // dispatcher.
            withContext(dispatcher) {
                ShowMainPageHandler(event, fragment).invoke()
            }
        }
    }
}
