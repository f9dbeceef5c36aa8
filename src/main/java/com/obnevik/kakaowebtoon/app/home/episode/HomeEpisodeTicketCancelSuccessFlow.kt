/*
 * Wraps a source flow so each collection sees only ticket-cancel-success events, building a fresh
 * filtering collector on every collect call.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeTicketCancelSuccessFlow(
    private val source: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(HomeEpisodeTicketCancelSuccessCollector(collector))
    }
}
