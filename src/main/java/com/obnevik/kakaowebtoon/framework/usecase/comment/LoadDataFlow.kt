/*
 * Fetches one cursor page of comments for a relation from the use case's repository. The page then
 * goes through addAdvertisementIfNeeded and is emitted as a single changed-data state. The fetch
 * finishes before the advertisement step, and both finish before the emit, so an exception from
 * either one reaches the caller with nothing emitted.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Load a page of comments, add advertisements if needed and emit the changed state
 */
internal suspend fun FlowCollector<CommentListViewState>.loadDataFlow(
    animation: Boolean,
    useCase: CommentListUseCase,
    relationType: RelationType,
    relationId: Long,
    forceLoad: Boolean,
    sortType: CommentListViewModel.SortType,
    cursor: String?
) {
    // The animation flag only picks between the two changed-data UI states. The repo key joins the
    // relation type's string form and the id with an underscore, so type T with id 42 gives
    // "T_42". A null cursor is sent as an empty string, and the page size always comes from
    // useCase.pagingSize.
    emit(
        CommentListViewState(
            uiState = if (animation) CommentListViewState.UiState.UI_DATA_CHANGED else CommentListViewState.UiState.UI_DATA_CHANGED_NO_ANIMATION,
            data = useCase.addAdvertisementIfNeeded(
                items = useCase.repo.getLoadCommentData(
                    repoKey = useCase.repo.getRepoKey("${relationType}_${relationId}"),
                    forceLoad = forceLoad,
                    relationId = relationId,
                    relationType = relationType,
                    sortType = sortType,
                    dataLoadType = DataLoadType.Cursor(
                        cursor = cursor ?: "",
                        pageSize = useCase.pagingSize
                    )
                ),
                relationId = relationId.toString(),
                relationType = relationType,
                sortType = sortType
            )
        )
    )
}
