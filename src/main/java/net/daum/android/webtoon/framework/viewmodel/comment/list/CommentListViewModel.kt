/*
 * Translates comment-list intents into actions and folds each incoming result into a new view
 * state for the comment list screen. Intents reach actionFromIntent one at a time and come out as
 * the matching action, with the same ids, text and paging numbers. Each result is then passed with
 * the previous state to the function that viewStateChange returns, which produces the next state.
 * The chosen sort order is the one piece of mutable state here: the intent mapping updates it, and
 * it is written to and read back from a Bundle across instance-state saves.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import android.os.Bundle
import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class CommentListViewModel(
    actionProcessorHolder: CommentListActionProcessorHolder
) : WebtoonViewModel<CommentListIntent, CommentListAction, CommentListResult, CommentListViewState>(
    actionProcessorHolder
) {

    /**
     * Bundle key under which sortType is saved and restored. Both methods below must use this same
     * key or the restore finds nothing.
     */
    private val SAVED_STATE_COMMENT_LIST_SORT_TYPE = "saved.state.comment.list.sort.type"

    /**
     * Last sort order the user chose. It starts as recommend and is changed only by a full
     * (non-paging) load or a write intent.
     */
    var sortType: SortType = SortType.SORT_TYPE_RECOMMEND

    override fun onSaveInstanceState(outState: Bundle) {
        // SortType is an enum, so it can be stored with putSerializable without extra conversion.
        outState.putSerializable(SAVED_STATE_COMMENT_LIST_SORT_TYPE, sortType)
    }

    override fun onViewStateRestored(savedState: Bundle) {
        // Expects the bundle that onSaveInstanceState filled. The cast assumes the value under the
        // key is a SortType.
        sortType = savedState.getSerializable(SAVED_STATE_COMMENT_LIST_SORT_TYPE) as SortType
    }

    /**
     * Pure one-to-one mapping from intent to action, except that load and write intents also
     * record their sort order in sortType as a side effect.
     */
    override fun actionFromIntent(intent: CommentListIntent): CommentListAction {
        return when (intent) {
            is CommentListIntent.DataLoad -> {
                // A paging load passes the scroll numbers (total, visible and first visible item)
                // on to the action. It leaves sortType unchanged, so the saved order stays the one
                // from the last full load.
                if (intent.isMoreLoad) {
                    CommentListAction.DataMoreLoad(intent.forceUpdate, intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem, intent.extra)
                } else {
                    // A full load may switch the order, so it is recorded before the action is
                    // built.
                    sortType = intent.extra.sortType
                    CommentListAction.DataLoad(intent.forceUpdate, intent.extra)
                }
            }
            is CommentListIntent.DataDelete -> {
                CommentListAction.DataDelete(intent.articleId, intent.commentId)
            }
            is CommentListIntent.DataWrite -> {
                // Writing a comment carries its own sort order, which becomes the current one.
                sortType = intent.sortType
                CommentListAction.DataWrite(intent.articleId, intent.articleType, intent.content, intent.spoiler, intent.sortType)
            }
            is CommentListIntent.DataLike -> {
                CommentListAction.DataLike(intent.articleId, intent.commentId)
            }
            is CommentListIntent.DataDislike -> {
                CommentListAction.DataDislike(intent.articleId, intent.commentId)
            }
            is CommentListIntent.DataDeleteRefresh -> {
                CommentListAction.DataDeleteRefresh(intent.articleId, intent.commentId)
            }
        }
    }

    /**
     * Builds every next state by copying the previous one and replacing only the listed fields.
     * Loading results change just the notification, success results also replace data, and
     * failures also set errorInfo. Fields not named in a copy carry over, so an errorInfo from an
     * earlier failure stays in later states.
     */
    override fun viewStateChange(): BiFunction<CommentListViewState, CommentListResult, CommentListViewState> {
        return BiFunction<CommentListViewState, CommentListResult, CommentListViewState> { previousState, result ->
            when (result) {
                is CommentListResult.DataLoading -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_LOADING)
                }
                is CommentListResult.DataChanged -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_CHANGED, data = result.data)
                }
                is CommentListResult.DataLoadFailure -> {
                    // Load and more-load failures give only a message, so errorCode falls back to
                    // its default of 0.
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_LOAD_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is CommentListResult.DataMoreLoading -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_MORE_LOADING)
                }
                is CommentListResult.DataMoreLoad -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_ADDED, data = result.data)
                }
                is CommentListResult.DataMoreLoadFailure -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_MORE_LOAD_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is CommentListResult.DataWriteLoading -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_WRITE_LOADING)
                }
                is CommentListResult.DataItemLoading -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_ITEM_LOADING)
                }
                is CommentListResult.DataDeleted -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_DELETED, data = result.data)
                }
                is CommentListResult.DataDeleteFailure -> {
                    // Delete, refresh, write, like and dislike failures keep both the server error
                    // code and the message.
                    previousState.copy(
                        uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_DELETE_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(result.errorCode, result.errorMessage)
                    )
                }
                is CommentListResult.DataDeleteRefreshed -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_REFRESHED, data = result.data)
                }
                is CommentListResult.DataDeleteRefreshFailure -> {
                    previousState.copy(
                        uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_REFRESH_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(result.errorCode, result.errorMessage)
                    )
                }
                is CommentListResult.DataWritten -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_WRITTEN, data = result.data)
                }
                is CommentListResult.DataWriteFailure -> {
                    previousState.copy(
                        uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_WRITE_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(result.errorCode, result.errorMessage)
                    )
                }
                is CommentListResult.DataLiked -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_LIKED, data = result.data)
                }
                is CommentListResult.DataLikeFailure -> {
                    previousState.copy(
                        uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_LIKE_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(result.errorCode, result.errorMessage)
                    )
                }
                is CommentListResult.DataDisliked -> {
                    previousState.copy(uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_DISLIKED, data = result.data)
                }
                is CommentListResult.DataDislikeFailure -> {
                    previousState.copy(
                        uiNotification = CommentListViewState.UiNotification.UI_COMMENT_LIST_DISLIKE_FAILURE,
                        errorInfo = CommentListViewState.ErrorInfo(result.errorCode, result.errorMessage)
                    )
                }
            }
        }
    }

    /**
     * Starting state before any result arrives.
     */
    override fun getViewStateIdle(): CommentListViewState {
        return CommentListViewState.idle()
    }

    /**
     * typeString is the text form paired with each order. The two values are recommend and
     * registration date.
     */
    enum class SortType(val typeString: String) {
        SORT_TYPE_RECOMMEND("Recommend"),
        SORT_TYPE_REGISTERED("RegDate")
    }
}
