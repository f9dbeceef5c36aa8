/*
 * Turns a comment delete event into a forced comment list reload, taking relation type, id and
 * current sort from the fragment and view model.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CommentDeleteEventHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: CommentListFragment
) {
    // Reloads the list on the given dispatcher, or right away when there is none.
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(event: KWEvent.CommentDeleteEvent) {
        // The elvis fallback runs only when dispatcher is null, since invoke() returns Unit, never
        // null.
        dispatcher?.let {
            withContext(dispatcher) {
                invoke()
            }
        } ?: invoke()
    }

    private fun invoke() {
        // Marks the comment state as changed before the reload intent is sent.
        fragment.isChangeCommentState = true
        fragment.vm.sendIntent(
            CommentListIntent.LoadData(
                forceUpdate = true,
                relationType = fragment.mRelationType,
                relationId = fragment.mRelationId,
                sortType = fragment.vm.sortType
            )
        )
    }
}
