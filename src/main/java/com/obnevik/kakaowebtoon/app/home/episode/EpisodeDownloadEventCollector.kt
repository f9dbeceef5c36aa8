/*
 * Wraps a flow collector and passes on only episode download events, dropping every other emitted
 * value.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class EpisodeDownloadEventCollector<T>(private val collector: FlowCollector<T>) :
	FlowCollector<T> {
	override suspend fun emit(value: T) {
		if (value is KWEvent.EpisodeDownloadEvent) collector.emit(value)
	}
}
