/*
 * Wraps an upstream flow so that each collect call sends its values through a
 * NickNameEventCollector built around the given collector.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NickNameEventFlow(private val cachedIn: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        cachedIn.collect(
            NickNameEventCollector(
                collector
            )
        )
    }
}
