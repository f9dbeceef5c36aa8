/*
 * Handles a recent-list refresh event. It marks the fragment to set company info directly, posts a
 * request to expand the main content menu, and then refreshes the fragment, on the given
 * dispatcher when one exists.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class MyRecentFragmentRefreshHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MyRecentFragment
) {
    suspend operator fun invoke(event: KWEvent.MyPageRecentRefresh) {
        // Switches to the dispatcher when one is given, otherwise handles the event in place.
        dispatcher?.let {
            withContext(dispatcher) {
                fragment.isDirectSetCompanyInfo = true
                EventBus.post(KWEvent.MainContentMenuExpandMenu())
                fragment.refresh()
            }
        } ?: run {
            // Mirrors the dispatcher branch step for step, so keep the two branches in sync.
            fragment.isDirectSetCompanyInfo = true
            EventBus.post(KWEvent.MainContentMenuExpandMenu())
            fragment.refresh()
        }
    }
}
