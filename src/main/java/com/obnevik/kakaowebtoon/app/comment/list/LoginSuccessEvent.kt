/*
 * Reloads the comment list with a forced update after a successful login. The caller can pass a
 * dispatcher to run the reload on it, or null to run it in the caller's own context.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Reloads the comment list when a login result reports success. */
internal suspend fun CommentListFragment.receiveLoginSuccessEvent(dispatcher: CoroutineDispatcher?, event: Any) {
    if (dispatcher == null) {
        reloadOnLoginSuccess(event)
    } else {
        // withContext suspends the caller until the intent has been sent on the given dispatcher.
        withContext(dispatcher) { reloadOnLoginSuccess(event) }
    }
}

private fun CommentListFragment.reloadOnLoginSuccess(event: Any) {
    // Unchecked cast: any value that is not a LoginResultEvent throws ClassCastException, so input
    // must be filtered first, as LoginResultEventFlow does.
    val loginEvent = event as KWEvent.LoginResultEvent
    // Any other login result is ignored and sends no intent.
    if (loginEvent.loginResult == LoginResultEventType.LOGIN_SUCCESS) {
        vm.sendIntent(
            CommentListIntent.LoadData(
                forceUpdate = true,
                relationType = mRelationType,
                relationId = mRelationId,
                sortType = vm.sortType,
            )
        )
    }
}
