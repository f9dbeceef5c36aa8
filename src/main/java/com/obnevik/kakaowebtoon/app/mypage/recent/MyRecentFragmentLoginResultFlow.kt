/*
 * Exposes an untyped source flow as a flow of login result events by collecting the source through
 * a filtering collector that skips other values.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MyRecentFragmentLoginResultFlow(
    private val source: Flow<Any>
) : Flow<KWEvent.LoginResultEvent> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<KWEvent.LoginResultEvent>) {
        source.collect(MyRecentFragmentLoginResultCollector(collector))
    }
}
