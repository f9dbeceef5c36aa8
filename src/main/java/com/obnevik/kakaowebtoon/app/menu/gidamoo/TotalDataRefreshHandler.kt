/*
 * Turns a gidamoo news refresh event into a LoadTotalData intent on the fragment's view model.
 * When a dispatcher is given, handle runs the work on it; otherwise it runs in the caller's
 * context.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class TotalDataRefreshHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: GidamooNewsFragment // Fragment 인스턴스를 주입 받음
) {
    suspend fun handle(itEvent: Any?) {
        if (dispatcher == null) {
            handleRefresh(itEvent)
        } else {
            withContext(dispatcher) { // 실제 디스패처 사용
                handleRefresh(itEvent)
            }
        }
    }

    private fun handleRefresh(itEvent: Any?) {
        // Only checks the type: a non-refresh event throws ClassCastException here.
        itEvent as KWEvent.RefreshMenuGidamooNews
        // Passes the current adapter size, for example 20 items gives LoadTotalData(20), or null
        // when there is no adapter.
        fragment.vm.sendIntent(GidamooNewsIntent.LoadTotalData(fragment.gidamooNewsAdapter?.itemCount))
    }
}
