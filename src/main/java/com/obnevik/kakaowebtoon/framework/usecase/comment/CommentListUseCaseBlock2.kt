/*
 * Runs the comment-block flow as three exclusive stages checked in order. A logged-out user gets a
 * login-required state. A logged-in user who has not yet seen the confirm popup gets a popup
 * state. Only once the popup has been shown does the repository block run and the refreshed list
 * get emitted.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import android.os.SystemClock
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import kotlinx.coroutines.flow.FlowCollector

// 차단 확인 로직
suspend fun FlowCollector<CommentListViewState>.emitBlockState(
    isShownPopup: Boolean,
    cluc: CommentListUseCase,
    relationType: RelationType,
    relationId: Long,
    commentId: Long,
    sortType: CommentListViewModel.SortType,
    userName: String?
) { // 로그인 여부
    // Login is checked first, so a logged-out user never reaches the popup or the repository call,
    // whatever isShownPopup holds.
    if (!LoginManager.isLogin()) {
        emit(
            CommentListViewState(
                uiState = CommentListViewState.UiState.UI_NEED_LOGIN,
                timeStamp = SystemClock.elapsedRealtime()
            )
        )
    } // 팝업 여부
    else if (!isShownPopup) {
        // The popup state carries commentId and userName for the confirm dialog. The block itself
        // runs only on a later call with isShownPopup true.
        emit(
            CommentListViewState(
                uiState = CommentListViewState.UiState.UI_SHOW_BLOCK_POPUP,
                commentId = commentId,
                timeStamp = SystemClock.elapsedRealtime(),
                userName = userName,
                isBlock = true
            )
        )
    } // 차단 성공
    else {
        // The repo key comes from the relation type and id, so relation id 42 gives a key built
        // from "<type>_42". If block throws, emit is never reached and no success state is sent.
        emit(
            CommentListViewState(
                uiState = CommentListViewState.UiState.UI_SUCCESS_BLOCK,
                data = cluc.addAdvertisementIfNeeded(
                    items = cluc.repo.block(
                        repoKey = cluc.repo.getRepoKey("${relationType}_$relationId"),
                        commentId = commentId,
                        relationId = relationId,
                        relationType = relationType,
                        sortType = sortType
                    ),
                    relationId = relationId.toString(),
                    relationType = relationType,
                    sortType = sortType
                )
            )
        )
    }
}
