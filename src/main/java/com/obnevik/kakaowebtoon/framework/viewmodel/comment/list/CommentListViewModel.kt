/*
 * Turns comment-list intents into flows of view states and merges each new state into the previous
 * one. processUseCase picks the use-case call for each intent. scanData combines the resulting
 * states so that a state without a list keeps the list already shown.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.list

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.comment.CommentListUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class CommentListViewModel : BaseFlowViewModel<CommentListIntent, CommentListViewState>() {
    private val useCaseDelegate = KoinHelper.inject(CommentListUseCase::class.java)
    /**
     * Reads the injected delegate's value on every access.
     */
    private val useCase: CommentListUseCase get() = useCaseDelegate.value

    /**
     * All fields come from the new state except data, which falls back to the previous list when
     * the new one is null. For example, a report state that carries no data still keeps the
     * earlier comments.
     */
    override fun scanData(prevViewState: CommentListViewState, newViewState: CommentListViewState): CommentListViewState {
        return prevViewState.copy(
            uiState = newViewState.uiState,
            errorInfo = newViewState.errorInfo,
            data = newViewState.data ?: prevViewState.data,
            commentId = newViewState.commentId,
            timeStamp = newViewState.timeStamp,
            userId = newViewState.userId,
            isShownPopup = newViewState.isShownPopup,
            userName = newViewState.userName,
            isBlock = newViewState.isBlock,
        )
    }
    override suspend fun processUseCase(intent: CommentListIntent): Flow<CommentListViewState> {
        return when (intent) {
           is CommentListIntent.LoadData -> {
               // More-loading ignores forceUpdate, animation and cursor; only the first load
               // passes them.
               if(intent.isMoreLoad) useCase.loadMoreData(intent.relationId, intent.relationType, intent.sortType)
               else useCase.loadData(intent.forceUpdate, intent.relationId, intent.relationType, intent.sortType, intent.animation, intent.cursor)
           }
           is CommentListIntent.DataWrite -> useCase.dataWrite(intent.webtoonId, intent.spoil, intent.text, intent.relationId, intent.relationType, intent.sortType)
           is CommentListIntent.DataDelete -> useCase.dataDelete(intent.commentId, intent.relationId, intent.relationType, intent.sortType)
           is CommentListIntent.FeedbackDislike -> {
               useCase.feedbackDislike(intent.commentId, intent.isCancel, intent.fromReply, intent.relationId, intent.relationType, intent.sortType)
           }
           is CommentListIntent.FeedbackLike -> {
               useCase.feedbackLike(intent.commentId, intent.isCancel, intent.fromReply, intent.relationId, intent.relationType, intent.sortType)
           }
           is CommentListIntent.Report -> {
            // Report passes only the comment id, with no relation or sort values.
            useCase.report(intent.commentId)
           }
           is CommentListIntent.SpoilClick -> {
            useCase.spoilClick(intent.commentId, intent.relationId, intent.relationType, intent.sortType)
           }
           is CommentListIntent.Block -> {
               // Block and UnBlock pass relationType before relationId, the reverse of the other
               // calls, so this order must match the use case's parameters.
               useCase.block(intent.commentId, intent.isShownPopup, intent.userName, intent.relationType, intent.relationId, intent.sortType)
           }
           is CommentListIntent.UnBlock -> {
               useCase.unBlock(intent.commentId, intent.isShownPopup, intent.userName, intent.relationType, intent.relationId, intent.sortType)
           }
        }
    }

    enum class SortType constructor(val typeString: String) {
        SORT_TYPE_RECOMMEND("-LIKE"),
        SORT_TYPE_REGISTERED("-CREATED_DT"),
    }

    /**
     * Defaults to SORT_TYPE_RECOMMEND until changed.
     */
    var sortType: SortType = SortType.SORT_TYPE_RECOMMEND
}
