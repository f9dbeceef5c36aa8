/*
 * Emits one comment-list state for an unblock request, checking in order: a login-required state,
 * then a block confirmation popup state, then the unblocked list. Only the last branch calls the
 * repository, and its result goes through the use case's advertisement insertion before it is
 * emitted.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import android.os.SystemClock
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * @suppress 댓글 목록에서 사용하는 UseCase 내부에서만 사용하는 확장함수.
 *
 * 로그인되지 않았으면 로그인 필요 상태를, 차단 팝업을 아직 보여주지 않았으면 팝업 상태를,
 * 그 외에는 차단해제 후 광고를 추가한 목록 상태를 방출한다.
 * */

internal suspend fun FlowCollector<CommentListViewState>.emitUnBlock(
    useCase: CommentListUseCase,
    isShownPopup: Boolean,
    relationType: RelationType,
    relationId: Long,
    commentId: Long,
    sortType: CommentListViewModel.SortType,
    userName: String?
) {
    // Login is checked first, so a logged-out user gets UI_NEED_LOGIN even when isShownPopup is
    // true.
    if (!LoginManager.isLogin()) {
        emit(
            CommentListViewState(
                uiState = CommentListViewState.UiState.UI_NEED_LOGIN,
                timeStamp = SystemClock.elapsedRealtime()
            )
        )
    } else if (!isShownPopup) {
        // Carries commentId and userName for the popup; a later call with isShownPopup true
        // reaches the unblock branch.
        emit(
            CommentListViewState(
                uiState = CommentListViewState.UiState.UI_SHOW_BLOCK_POPUP,
                commentId = commentId,
                timeStamp = SystemClock.elapsedRealtime(),
                userName = userName
            )
        )
    } else {
        // The repo key string for relationId 42 is "<relationType>_42". Nothing is emitted if
        // unBlock or addAdvertisementIfNeeded throws.
        emit(
            CommentListViewState(
                uiState = CommentListViewState.UiState.UI_SUCCESS_UNBLOCK,
                data = useCase.addAdvertisementIfNeeded(
                    useCase.repo.unBlock(
                        useCase.repo.getRepoKey("${relationType}_$relationId"),
                        commentId,
                        relationId,
                        relationType,
                        sortType
                    ),
                    relationId.toString(),
                    relationType,
                    sortType
                )
            )
        )
    }
}
