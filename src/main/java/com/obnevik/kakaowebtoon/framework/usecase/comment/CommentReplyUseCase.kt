/*
 * Turns reply-comment actions (page loading, writing, deleting, liking, disliking, reporting,
 * blocking) into Flows of CommentReplyViewState for a collector to render. Most methods follow one
 * path: derive a repository key from the parent comment id, call the matching
 * CommentReplyRepository method, and emit one state carrying the returned data. Actions that
 * change something first check LoginManager and emit UI_NEED_LOGIN instead of calling the
 * repository. Failures go to a per-action catch handler, and most flows emit a loading state
 * through onStart before their body runs. Apart from logging, nothing runs until a flow is
 * collected, except what report and block compute at call time.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import android.os.SystemClock

import com.jalvania.logging.Logger
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply.CommentReplyViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Every repository key here is built from the parent comment id as a string, so all reply actions
 * under one parent comment share a key. parentDataDelete is the only method that uses no key.
 */
class CommentReplyUseCase constructor(internal val repo: CommentReplyRepository) : BaseUseCase<CommentReplyViewData>() {

    /**
     * Page size sent with the cursor in loadData. It is assigned 30 at the start of every loadData
     * call and read only there.
     */
    private var pagingSize: Int = 30

    /**
     * Unlike loadData, it passes no cursor or page size. Where paging resumes is left to the
     * repository under the same parent-derived key.
     */
    suspend fun loadMoreData(
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: loadMoreData - relationId : $relationId, relationType : $relationType, parentCommentId : $parentCommentId", tag = "WEBTOON-MVI")
        return flow {
            val ui = CommentReplyViewState.UiState.UI_DATA_CHANGED
            val repoKey = repo.getRepoKey("$parentCommentId")
            val catchEnable = repo.getMoreLoadReplyCommentData(
                repoKey,
                relationId,
                relationType,
                parentCommentId
            )
            emit(
                CommentReplyViewState(
                    ui, data = catchEnable
                )
            )
        }.catch {
            // Only exceptions thrown upstream, in the flow body, reach this handler. The onStart
            // added below sits downstream of catch.
            emitLoadMoreDataFailure(it)
        }
            .onStart {
                // onStart emits before the body runs, so a collector sees the loading state first
                // and then either the data state or the failure state.
                emitLoadMoreDataLoading()
            }
    }

    suspend fun loadData(
        forceLoad: Boolean,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long,
        cursor: String?,
    ): Flow<CommentReplyViewState> {
        pagingSize = 30
        return flow {
            val ui = CommentReplyViewState.UiState.UI_DATA_CHANGED
            val repoKey = repo.getRepoKey("$parentCommentId")
            // A null cursor is passed as an empty string. For example, cursor null gives
            // Cursor("", 30), and cursor "abc" gives Cursor("abc", 30).
            val dataLoadType: DataLoadType = DataLoadType.Cursor(cursor ?: "", pagingSize)
            val catchEnable = repo.getReplyCommentData(
                repoKey,
                forceLoad,
                relationId,
                relationType,
                parentCommentId,
                dataLoadType
            )
            emit(
                CommentReplyViewState(
                    ui, data = catchEnable
                )
            )
        }.catch {
            emitLoadDataFailure(it)
        }
            .onStart {
                emitLoadDataLoading()
            }
    }

    suspend fun dataWrite(
        contentId: Long,
        relationId: Long,
        relationType: RelationType,
        spoil: Boolean,
        text: String,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: dataWrite", tag = "WEBTOON-MVI")
        return flow {
            // The login check runs when the flow is collected, not when dataWrite is called. A
            // logged-out user gets UI_NEED_LOGIN, and the repository is never called.
            if (!LoginManager.isLogin()) {
                // elapsedRealtime is the monotonic clock since boot, so need-login states emitted
                // at different moments carry different timestamps.
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else {
                val repoKey = repo.getRepoKey("$parentCommentId")
                val catchEnable = repo.writeReplyComment(
                    repoKey,
                    contentId,
                    relationId,
                    relationType,
                    spoil,
                    text,
                    parentCommentId
                )
                // A write emits UI_DATA_WRITTEN rather than the UI_DATA_CHANGED used by loads and
                // reply deletes, while still carrying the data the repository returned.
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_DATA_WRITTEN, data = catchEnable
                    )
                )
            }
        }.catch {
            // A write ban gets its own state; other failures are reported as load failures.
            dataWriteFailure(it)
        }
            .onStart {
                dataWriteLoading()
            }
    }

    suspend fun parentDataDelete(
        commentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("commentReplyData: dataDelete", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else {
                // Deletes by comment id alone, with no repository key. The emitted state carries
                // no data, so this flow gives the collector no refreshed reply list.
                repo.deleteParentComment(commentId)
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_DATA_PARENT_COMMENT_DELETED
                    )
                )
            }

        }.catch {
            emitParentDataDeleteFailure(it)
        }
            .onStart {
                emitParentDataDeleteLoading()
            }
    }

    suspend fun replyDataDelete(
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentListUseCase: dataDelete", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else {
                // A reply delete reports UI_DATA_CHANGED, the same state as a page load, carrying
                // the data the repository returns after the delete.
                val ui = CommentReplyViewState.UiState.UI_DATA_CHANGED
                val repoKey = repo.getRepoKey("$parentCommentId")
                val catchEnable = repo.deleteReplyComment(
                    repoKey,
                    commentId,
                    relationId,
                    relationType,
                    parentCommentId
                )
                emit(
                    CommentReplyViewState(
                        ui, data = catchEnable
                    )
                )
            }

        }.catch {
            emitReplyDataDeleteFailure()
        }
            .onStart {
                emitReplyDataLoading()
            }
    }

    suspend fun feedbackDislike(
        commentId: Long,
        isCommentData: Boolean,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: feedbackDislike", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else {
                val repoKey = repo.getRepoKey("$parentCommentId")
                val catchEnable = repo.feedbackDislike(
                    repoKey,
                    commentId,
                    isCommentData,
                    isCancel,
                    relationId,
                    relationType,
                    parentCommentId
                )
                // The event is posted only after the repository call returns. If that call throws,
                // catch runs instead and nothing is posted. When isCommentData is false, no event
                // is posted at all.
                if (isCommentData) {
                    EventBus.post(KWEvent.CommentDisLikeEvent(commentId, isCancel))
                }
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_DATA_DISLIKED, data = catchEnable
                    )
                )
            }

        }.catch {
            feedbackDislikeFailure(it)
        }
            .onStart {
                feedbackDislikeLoading()
            }
    }

    suspend fun feedbackLike(
        commentId: Long,
        isCommentData: Boolean,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: feedbackLike", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else {
                val repoKey = repo.getRepoKey("$parentCommentId")
                val catchEnable = repo.feedbackLike(
                    repoKey,
                    commentId,
                    isCommentData,
                    isCancel,
                    relationId,
                    relationType,
                    parentCommentId
                )
                // Same rule as in feedbackDislike: a like event is posted only for comment data
                // and only after the repository call succeeded.
                if (isCommentData) {
                    EventBus.post(KWEvent.CommentLikeEvent(commentId, isCancel))
                }
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_DATA_LIKED, data = catchEnable
                    )
                )
            }
        }.catch {
            feedbackLikeFailure(it)
        }
            .onStart {
                emitFeedbackLikeLoading()
            }
    }

    /**
     * This method is not suspend and makes no repository call. flowOf receives a state built right
     * now, so the login check and the timestamp are taken when report is called, not when the flow
     * is collected. The flow emits exactly one state and has no loading or failure state.
     */
    fun report(commentId: Long): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: report", tag = "WEBTOON-MVI")
        return flowOf(
            if (!LoginManager.isLogin()) {
                CommentReplyViewState(
                    CommentReplyViewState.UiState.UI_NEED_LOGIN,
                    timeStamp = SystemClock.elapsedRealtime()
                )
            } else {
                CommentReplyViewState(
                    CommentReplyViewState.UiState.UI_SHOW_REPORT,
                    commentId = commentId,
                    timeStamp = SystemClock.elapsedRealtime()
                )
            }
        )
    }

    /**
     * A two-step action. A call with isShownPopup false only emits UI_SHOW_BLOCK_POPUP carrying
     * commentId and userName. The repository block runs only on a call with isShownPopup true.
     * There is no onStart here, so no loading state comes first.
     */
    suspend fun block(
        commentId: Long,
        isShownPopup: Boolean,
        userName: String?,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: block", tag = "WEBTOON-MVI")
        // Computed when block is called, outside the flow, whereas the other methods compute the
        // key during collection.
        val repoKey = repo.getRepoKey("$parentCommentId")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else if (!isShownPopup) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_SHOW_BLOCK_POPUP,
                        commentId = commentId,
                        userName = userName,
                        timeStamp = SystemClock.elapsedRealtime(),
                    )
                )
            } else {
                // Reached only for a logged-in user who has already been shown the popup. The
                // emitted UI_SUCCESS_BLOCK carries the data the repository returns.
                val catchEnable = repo.block(
                    repoKey,
                    commentId,
                    relationId,
                    relationType,
                    parentCommentId
                )
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_SUCCESS_BLOCK, data = catchEnable
                    )
                )
            }

        }.catch {
            blockFailure(it)
        }
    }

    /**
     * Same two-step shape as block, also without a loading state. Its popup state sets isBlock to
     * false, which block's popup state does not set, so the two popup states can be told apart.
     */
    suspend fun unBlock(
        commentId: Long,
        isShownPopup: Boolean,
        userName: String?,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): Flow<CommentReplyViewState> {
        Logger.i("CommentReplyUseCase: unBlock", tag = "WEBTOON-MVI")
        return flow {
            // Computed inside the flow but before the login check, so the key is derived even when
            // the user turns out to be logged out.
            val repoKey = repo.getRepoKey("$parentCommentId")
            if (!LoginManager.isLogin()) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
            } else if (!isShownPopup) {
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_SHOW_BLOCK_POPUP,
                        commentId = commentId,
                        timeStamp = SystemClock.elapsedRealtime(),
                        userName = userName,
                        isBlock = false,
                    )
                )
            } else {
                // Runs only after the popup step, with isShownPopup true and a logged-in user. It
                // emits UI_SUCCESS_UNBLOCK with the data the repository returns.
                val catchEnable =
                    repo.unBlock(repoKey, commentId, relationId, relationType, parentCommentId)
                emit(
                    CommentReplyViewState(
                        CommentReplyViewState.UiState.UI_SUCCESS_UNBLOCK,
                        data = catchEnable
                    )
                )
            }
        }.catch {
            emitUnBlockFailure(it)
        }
    }
}
