package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters by type: only KWEvent.NickNameChange is forwarded, and any other value is silently
 * discarded.
 */
class NickNameEventCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is KWEvent.NickNameChange -> collector.emit(value)
            else -> {
                //do nothing
            }
        }
    }
}
