package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent

internal class ShowMainPageHandler(
    private val event: Any?,
    private val fragment: MainRecommendFragment
) {
    operator fun invoke() {
        // Fails fast if an event of another type reaches this handler
        event as KWEvent.ShowMainPage?
        fragment.onAppStartMoveDeepLinkUrl()
        // Order is fixed: the start deep link is handled before LoadPreData is sent to the view
        // model.
        fragment.vm.sendIntent(MainRecommendIntent.LoadPreData)
    }
}
