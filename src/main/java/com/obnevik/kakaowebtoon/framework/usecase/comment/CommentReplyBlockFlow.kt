/*
 * Runs a two-step, confirm-then-act flow on the reply screen's collector. Logged-out users get
 * only UI_NEED_LOGIN. A call with isShownPopup false emits a state asking the UI to show a
 * confirmation popup and touches no repository. A later call with isShownPopup true calls
 * repo.block and emits its result as UI_SUCCESS_BLOCK.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import android.os.SystemClock

import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun CommentReplyUseCase.blockFlow(
    isShownPopup: Boolean,
    repoKey: String,
    commentId: Long,
    relationId: Long,
    relationType: RelationType,
    parentCommentId: Long,
    userName: String?,
    collector: FlowCollector<CommentReplyViewState>
) {
    // The login check runs first, so neither the popup nor the repository call happens for a
    // logged-out user.
    if (!LoginManager.isLogin()) {
        collector.emit(
            CommentReplyViewState(
                CommentReplyViewState.UiState.UI_NEED_LOGIN,
                timeStamp = SystemClock.elapsedRealtime()
            )
        )
        // Returning here keeps a second state from being emitted after UI_NEED_LOGIN.
        return
    }

    // isShownPopup true means the popup has already been shown and confirmed, so the block request
    // goes ahead.
    if (isShownPopup) {
        // repo.block is awaited before emit; if it throws, nothing is emitted and the exception
        // propagates out of blockFlow to the caller.
        collector.emit(
            CommentReplyViewState(
                uiState = CommentReplyViewState.UiState.UI_SUCCESS_BLOCK,
                data = repo.block(
                    repoKey = repoKey,
                    commentId = commentId,
                    relationId = relationId,
                    relationType = relationType,
                    parentCommentId = parentCommentId
                )
            )
        )
    } else {
        // Carries commentId, userName and isBlock = true, stamped with the monotonic
        // elapsedRealtime clock.
        collector.emit(
            CommentReplyViewState(
                uiState = CommentReplyViewState.UiState.UI_SHOW_BLOCK_POPUP,
                commentId = commentId,
                timeStamp = SystemClock.elapsedRealtime(),
                userName = userName,
                isBlock = true
            )
        )
    }
}
