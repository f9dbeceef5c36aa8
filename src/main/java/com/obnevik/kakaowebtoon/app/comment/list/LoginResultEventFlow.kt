/*
 * Passes on only the upstream values that are login result events, in their original order, and
 * drops all other values.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Typed Flow of [KWEvent.LoginResultEvent]. */
internal class LoginResultEventFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect { event ->
            if (event is KWEvent.LoginResultEvent) {
                // Emits the original object unchanged, so collectors still see it as Any and must
                // cast it themselves.
                collector.emit(event)
            }
        }
    }
}
