/*
 * Filters a source flow so collectors receive only gift ticket receive events, and nothing for any
 * other value.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GiftTicketReceiveEventFlow(private val flow: Flow<Any?>) : Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) {
		flow.collect { if (it is KWEvent.GiftTicketReceiveEvent) collector.emit(it) }
	}
}
