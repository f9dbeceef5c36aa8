package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles a [KWEvent.ListAddAnimationEnd] event: shows the company info at the bottom of
 * the list when that is the pending position. Runs on [dispatcher] when one is given.
 */
internal class MyFavoriteFragmentRxBusDispatchHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MyFavoriteFragment
) {

    suspend fun handle(event: Any?) {
        suspend fun action() {
            // The cast throws for any other value, so callers must pass events already filtered to
            // this type.
            event as KWEvent.ListAddAnimationEnd
            val fragment = fragment
            // Compared by identity; any other pending position leaves the fragment unchanged.
            if (fragment.typeShowCompanyInfo === TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM) {
                fragment.isDirectSetCompanyInfo = true
                fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
            }
        }
        // Without a dispatcher the action runs in the caller's own context.
        if (dispatcher == null) {
            action()
        } else {
            withContext(dispatcher) { action() }
        }
    }
}
