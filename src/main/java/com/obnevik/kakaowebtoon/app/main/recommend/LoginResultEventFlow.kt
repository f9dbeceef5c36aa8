/*
 * Flow wrapper whose collect runs the source flow through LoginResultEventFilter, so its
 * collectors receive only login result events from the source.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 로그인 결과 이벤트 필터 Flow
 **/
class LoginResultEventFlow(private val flow: Flow<KWEvent>) : Flow<KWEvent> {
    override suspend fun collect(collector: FlowCollector<KWEvent>) {
        flow.collect(LoginResultEventFilter<KWEvent>(collector))
    }
}
