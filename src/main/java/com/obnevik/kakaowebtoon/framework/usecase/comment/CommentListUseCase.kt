/*
 * Turns comment-list actions (loading, paging, writing, deleting, liking, disliking, revealing
 * spoilers, reporting, blocking and unblocking) into flows of CommentListViewState for a view
 * model. Most methods return a cold flow that builds a repository key from relationType and
 * relationId, calls the matching CommentListRepository operation and emits one state. Delete,
 * like, dislike, spoil and load-more pass their list through addAdvertisementIfNeeded before
 * emitting. Write, delete, like and dislike first check LoginManager and emit UI_NEED_LOGIN
 * instead of touching the repository. Each flow routes exceptions to its own catch handler, and
 * most emit a loading state first through onStart.
 */
package com.obnevik.kakaowebtoon.framework.usecase.comment

import android.os.SystemClock
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListRepository
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * The repository is internal so that helpers such as loadDataFlow and emitBlockState, which
 * receive this use case as an argument, can reach it. homeWebtoonRepo is private and is read here
 * only by addAdvertisementIfNeeded.
 */
class CommentListUseCase(
    internal val repo: CommentListRepository,
    private val homeWebtoonRepo: HomeWebtoonRepository
) : BaseUseCase<CommentListViewData>() {
    /**
     * A mutable page size that starts at 30 and can be changed from within the module; no method
     * in this class reads it.
     */
    internal var pagingSize = 30

    /**
     * Only the log line runs when this is called. The repository work waits until the flow is
     * collected, runs after the onStart loading state, and any exception thrown in the block goes
     * to emitLoadMoreDataFailure.
     */
    suspend fun loadMoreData(
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: loadMoreData - relationId : $relationId, relationType : $relationType, sortType : $sortType", tag = "WEBTOON-MVI")
        return flow {
            // The key input joins the enum name and the id, so CONTENT with id 42 becomes
            // "CONTENT_42". Every method here builds it the same way, so all actions on one
            // relation pass the same string to getRepoKey.
            val repoKey = repo.getRepoKey("${relationType}_${relationId}")
            val commentItems = repo.getMoreLoadCommentData(repoKey, relationId, relationType, sortType)
            emit(
                CommentListViewState(
                    CommentListViewState.UiState.UI_DATA_CHANGED,
                    data = addAdvertisementIfNeeded(commentItems, relationId.toString(), relationType, sortType)
                )
            )
        }
        .catch { emitLoadMoreDataFailure(it) }
        .onStart { emitLoadMoreDataLoading() }
    }

    /**
     * All work is delegated to loadDataFlow, which runs inside the flow block. Its argument order
     * differs from this signature: animation comes first, then this use case, and relationType
     * comes before relationId. Keep that order when editing the call.
     */
    suspend fun loadData(
        forceLoad: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType,
        animation: Boolean,
        cursor: String?
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: loadData forceLoad : $forceLoad", tag = "WEBTOON-MVI")
        return flow {
            loadDataFlow(animation, this@CommentListUseCase, relationType, relationId, forceLoad, sortType, cursor)
        }
        .catch { emitLoadDataFailure(it) }
        .onStart { emitLoadDataLoading() }
    }

    /**
     * The list returned by writeComment is emitted as is and does not go through
     * addAdvertisementIfNeeded. Unlike the delete, like, dislike and spoil results, this state
     * therefore gets no advertisement or filter entry from this class.
     */
    suspend fun dataWrite(
        webtoonId: Long,
        spoil: Boolean,
        text: String,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: dataWrite", tag = "WEBTOON-MVI")
        return flow {
            // The check runs when the flow is collected, after onStart has emitted the
            // write-loading state. A logged-out user therefore sees loading followed by
            // UI_NEED_LOGIN, and each such state carries the elapsedRealtime value at the moment
            // it is emitted.
            if (!LoginManager.isLogin()) {
                emit(
                    CommentListViewState(
                        CommentListViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
                // Leaving the flow block here means the repository is never called for a
                // logged-out user.
                return@flow
            }

            val repoKey = repo.getRepoKey("${relationType}_${relationId}")
            emit(
                CommentListViewState(
                    CommentListViewState.UiState.UI_WRITE_DATA_CHANGED,
                    data = repo.writeComment(repoKey, webtoonId, relationId, relationType, spoil, text, sortType)
                )
            )
        }
        .catch { emitDataWriteError(it) }
        .onStart { emitDataWriteLoading() }
    }

    /**
     * Follows the same pattern as dataWrite: loading, then a login check, then the repository
     * call. The difference is that the remaining items are passed through addAdvertisementIfNeeded
     * before being emitted as UI_DELETE_DATA_CHANGED.
     */
    suspend fun dataDelete(
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: dataDelete", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentListViewState(
                        CommentListViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
                return@flow
            }

            val repoKey = repo.getRepoKey("${relationType}_${relationId}")
            val commentItems = repo.deleteComment(repoKey, commentId, relationId, relationType, sortType)
            emit(
                CommentListViewState(
                    CommentListViewState.UiState.UI_DELETE_DATA_CHANGED,
                    data = addAdvertisementIfNeeded(commentItems, relationId.toString(), relationType, sortType)
                )
            )
        }
        .catch { emitDataDeleteError(it) }
        .onStart { emitDataDeleteLoading() }
    }

    /**
     * commentId defaults to 0, so a caller that leaves it out sends id 0 to the repository.
     * isCancel is passed through unchanged to the repository.
     */
    suspend fun feedbackDislike(
        commentId: Long = 0,
        isCancel: Boolean,
        fromReply: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: feedbackDislike", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentListViewState(
                        CommentListViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
                return@flow
            }

            val repoKey = repo.getRepoKey("${relationType}_${relationId}")
            // fromReply picks the reply-specific repository call. Both branches take the same
            // arguments, and the result goes through the same advertisement step.
            val commentItems = if (!fromReply) {
                repo.feedbackDislike(repoKey, commentId, isCancel, relationId, relationType, sortType)
            } else {
                repo.feedbackDislikeForReply(repoKey, commentId, isCancel, relationId, relationType, sortType)
            }
            emit(CommentListViewState(
                CommentListViewState.UiState.UI_DATA_DISLIKED,
                data = addAdvertisementIfNeeded(commentItems, relationId.toString(), relationType, sortType)
            ))
        }
        .catch { emitFeedbackDislikeError(it) }
        .onStart { emitFeedbackDislikeLoading() }
    }

    /**
     * Mirrors feedbackDislike but calls the like operations, emits UI_DATA_LIKED and sends errors
     * to emitFeedbackLikeFailure.
     */
    suspend fun feedbackLike(
        commentId: Long = 0,
        isCancel: Boolean,
        fromReply: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState>
    {
        Logger.i("CommentListUseCase: feedbackLike", tag = "WEBTOON-MVI")
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    CommentListViewState(
                        CommentListViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
                return@flow
            }

            val repoKey = repo.getRepoKey("${relationType}_${relationId}")
            val commentItems = if (!fromReply) {
                repo.feedbackLike(repoKey, commentId, isCancel, relationId, relationType, sortType)
            } else {
                repo.feedbackLikeForReply(repoKey, commentId, isCancel, relationId, relationType, sortType)
            }
            emit(
                CommentListViewState(
                    CommentListViewState.UiState.UI_DATA_LIKED,
                    data = addAdvertisementIfNeeded(commentItems, relationId.toString(), relationType, sortType)
                )
            )
        }
        .catch { emitFeedbackLikeFailure(it) }
        .onStart { emitFeedbackLikeLoading() }
    }

    /**
     * This method is not suspend and makes no repository call. flowOf captures a single state
     * built at call time, so the login status and the timestamp are read when report is called,
     * and every collection replays that same state.
     */
    fun report(commentId: Long): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: report", tag = "WEBTOON-MVI")
        return flowOf(
            if (!LoginManager.isLogin()) {
                CommentListViewState(
                    CommentListViewState.UiState.UI_NEED_LOGIN,
                    timeStamp = SystemClock.elapsedRealtime()
                )
            } else {
                CommentListViewState(
                    CommentListViewState.UiState.UI_SHOW_REPORT,
                    commentId = commentId,
                    timeStamp = SystemClock.elapsedRealtime()
                )
            })
    }

    suspend fun spoilClick(
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: spoilClick", tag = "WEBTOON-MVI")
        // Unlike the like, dislike, write and delete methods, there is no login check and no
        // onStart. Collectors get a single spoil state or SPOIL_CLICKED_FAILURE with no LOADING
        // before it.
        return flow {
            val repoKey = repo.getRepoKey("${relationType}_${relationId}")
            val commentItems = repo.spoilClick(repoKey, commentId, relationId, relationType, sortType)
            emit(
                CommentListViewState(
                    CommentListViewState.UiState.UI_DATA_SPOIL_CLICKED,
                    data = addAdvertisementIfNeeded(commentItems, relationId.toString(), relationType, sortType)
                )
            )
        }
        .catch { emitSpoilClickFailure(it) }
    }

    /**
     * The flow is built around emitBlockState, which takes isShownPopup first and this use case
     * second; relationType comes before relationId in both the signature and the call. Errors go
     * to emitBlockError.
     */
    suspend fun block(
        commentId: Long,
        isShownPopup: Boolean,
        userName: String?,
        relationType: RelationType,
        relationId: Long,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: block", tag = "WEBTOON-MVI")
        // No LOADING state here: login is checked first, then the popup is asked for until
        // isShownPopup is true.
        return flow {
            emitBlockState(isShownPopup, this@CommentListUseCase, relationType, relationId, commentId, sortType, userName)
        }
        .catch { emitBlockError(it) }
    }

    /**
     * The helper's argument order differs from block: this use case comes first and isShownPopup
     * second.
     */
    suspend fun unBlock(
        commentId: Long,
        isShownPopup: Boolean,
        userName: String?,
        relationType: RelationType,
        relationId: Long,
        sortType: CommentListViewModel.SortType
    ): Flow<CommentListViewState> {
        Logger.i("CommentListUseCase: unBlock", tag = "WEBTOON-MVI")
        // This mirrors block.
        return flow {
            emitUnBlock(this@CommentListUseCase, isShownPopup, relationType, relationId, commentId, sortType, userName)
        }
        .catch { emitUnBlockFailure(it) }
    }

    /**
     * For CONTENT relations, this builds a new list in the order [advertisement][filter][items],
     * and each header is included only when its condition holds. For example, 3 comments with a
     * successful ad fetch give 5 entries: the ad, the filter and the 3 comments. No comments and a
     * failed fetch give an empty list. For other relation types, the same list object is returned
     * unchanged.
     */
    internal suspend fun addAdvertisementIfNeeded(
        items: List<CommentListViewData>,
        relationId: String,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {
        // Only add advertisement for CONTENT relation type
        if (relationType != RelationType.CONTENT) {
            return items
        }

        val result = mutableListOf<CommentListViewData>()

        // 1. Fetch and add advertisement at the beginning
        val advertisement = try {
            // The relation id arrives as a String because every caller converts the Long with
            // toString.
            val adData = homeWebtoonRepo.getAdvertisement(relationId)
            // The values are copied by position, so this order must match the CommentAdvertisement
            // constructor. Several of them are probably of the same type, so a reorder on either
            // side could swap values without a compile error. relationId is appended last so the
            // ad item carries its relation.
            CommentListViewData.CommentAdvertisement(
                adData.itemId,
                adData.externalAd,
                adData.backgroundColor,
                adData.titleColor,
                adData.subtitle,
                adData.title,
                adData.thumbnailImage,
                adData.url,
                adData.status,
                adData.defaultAdBackgroundColor,
                adData.defaultAdTitleColor,
                adData.defaultAdSubtitle,
                adData.defaultAdTitle,
                adData.defaultAdThumbnailImage,
                adData.defaultAdUrl,
                adData.cardGroupId,
                relationId
            )
        } catch (e: Exception) {
            // If advertisement fetch fails, continue without it
            null
        }

        if (advertisement != null) {
            result.add(advertisement)
        }

        // 2. Add filter data if there are comments
        if (items.isNotEmpty()) {
            // totalCount reads repo.totalServerCount at this moment, after the repository call
            // that produced items. The filter's sort type is the opposite of the current one:
            // SORT_TYPE_REGISTERED gives RECOMMEND, and any other value gives REGISTERED.
            val filterData = CommentListViewData.CommentFilterData(
                totalCount = repo.totalServerCount,
                sortType = if (sortType == CommentListViewModel.SortType.SORT_TYPE_REGISTERED) {
                    CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
                } else {
                    CommentListViewModel.SortType.SORT_TYPE_REGISTERED
                }
            )
            result.add(filterData)
        }

        // 3. Add all original items
        result.addAll(items)

        return result
    }
}
