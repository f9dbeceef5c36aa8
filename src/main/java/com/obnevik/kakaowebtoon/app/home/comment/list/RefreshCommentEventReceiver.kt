/*
 * Hands each received event to a new RefreshCommentEventHandler, which asks the fragment's view
 * model to reload its comment list.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RefreshCommentEventReceiver(private val dispatcher: CoroutineDispatcher?, private val fragment: HomeCommentListFragment) {
    suspend fun receive(event: Any?) {
        if (dispatcher == null)
            RefreshCommentEventHandler(event, fragment).handle()
        else {
            // withContext suspends until the handler returns.
            withContext(dispatcher) {
                RefreshCommentEventHandler(event, fragment).handle()
            }
        }
    }
}
