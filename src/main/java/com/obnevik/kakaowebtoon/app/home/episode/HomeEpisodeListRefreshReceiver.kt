/*
 * Runs the list-refresh handler for one event, first switching to the given dispatcher when one is
 * set, otherwise staying in the caller's coroutine context.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HomeEpisodeListRefreshReceiver(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeEpisodeFragment
) {
    /**
     * As an invoke operator, callers can write receiver(event).
     */
    suspend operator fun invoke(event: Any) {
        // A null dispatcher skips the context switch entirely.
        if (dispatcher == null) {
            HomeEpisodeListRefreshHandler(event, fragment).handle()
        } else {
            withContext(dispatcher) {
                HomeEpisodeListRefreshHandler(event, fragment).handle()
            }
        }
    }
}
