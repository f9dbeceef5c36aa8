/*
 * Presents an untyped upstream as a flow of login result events; each collect runs upstream
 * through a LoginResultEventCollector, which forwards only matching values, in order.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventFlow(private val upstream: Flow<Any?>) :
    Flow<KWEvent.LoginResultEvent> {
    override suspend fun collect(collector: FlowCollector<KWEvent.LoginResultEvent>) {
        upstream.collect(LoginResultEventCollector(collector))
    }
}
