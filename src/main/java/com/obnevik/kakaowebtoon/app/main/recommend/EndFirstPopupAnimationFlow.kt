/*
 * Flow wrapper whose collect runs the source flow through EndFirstPopupAnimationFilter, so its
 * collectors receive only end-of-first-popup-animation events from the source.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 첫 팝업 애니메이션 종료 이벤트 필터 Flow
 **/
class EndFirstPopupAnimationFlow(private val flow : Flow<KWEvent>) : Flow<KWEvent> {
    override suspend fun collect(collector: FlowCollector<KWEvent>) {
        flow.collect(EndFirstPopupAnimationFilter<KWEvent>(collector))
    }
}
