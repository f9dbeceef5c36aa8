package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DislikeEventHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeCommentListFragment
) {
    // Runs on the given dispatcher when one is set, otherwise in the current context.
    suspend fun handle(event: Any?) {
        // withContext returns Unit, so the elvis branch runs only when dispatcher is null.
        dispatcher?.let {
            withContext(it) {
                DislikeEventBodyLambda(event, fragment).execute()
            }
        } ?: DislikeEventBodyLambda(event, fragment).execute()
    }
}
