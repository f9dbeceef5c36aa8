/*
 * Hands each received event to a new CommentDeleteEventHandler, optionally on a given dispatcher.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CommentDeleteEventReceiver(private val dispatcher: CoroutineDispatcher?, private val fragment: HomeCommentListFragment) {
    suspend fun receive(event: Any?) {
        // With a null dispatcher the handler runs in the caller's own context.
        if (dispatcher == null)
            CommentDeleteEventHandler(event, fragment).handle()
        else {
            withContext(dispatcher) {
                CommentDeleteEventHandler(event, fragment).handle()
            }
        }
    }
}
