/*
 * Unlike the login handler, it does not call refresh(); it only sets two fragment flags, either in
 * the caller's context or inside withContext on the given dispatcher.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Marks the fragment for a refresh, on the given dispatcher if any.
 */
internal class RxBusRefreshEventHandler(
    private val dispatcher: CoroutineDispatcher? = null,
    private val fragment: MyPurchasedFragment
) {
    suspend fun onEvent(event: Any) {
        if (dispatcher == null) {
            // The cast throws ClassCastException for any other event type.
            val finalEvent = event as KWEvent.MyPurchasedRefresh
            fragment.isDirectSetCompanyInfo = true
            fragment.needRefresh = true
        } else {
            withContext(dispatcher) {
                val finalEvent = event as KWEvent.MyPurchasedRefresh
                fragment.isDirectSetCompanyInfo = true
                fragment.needRefresh = true
            }
        }
    }
}
