/*
 * Exposes an untyped flow as a flow of LoginResultEvent by collecting the source through
 * LoginResultEventCollector, which filters out other values.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.event.KWEvent.LoginResultEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventFlow(private val flow: Flow<*>) : Flow<LoginResultEvent> {

    override suspend fun collect(collector: FlowCollector<LoginResultEvent>) {
        flow.collect(LoginResultEventCollector(collector))
    }
}
