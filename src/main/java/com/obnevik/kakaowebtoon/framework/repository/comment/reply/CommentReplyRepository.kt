/*
 * Loads and edits the reply thread under one parent comment, using a remote data source for server
 * calls and the ModelRepository base for a cached item list addressed by repoKey. The list mixes
 * CommentData entries and ReplyComment entries. Each editing method calls the server first and
 * then reads the list through getReplyCommentData. All of them except writeReplyComment then patch
 * the cached copy in place, adjusting counters and flags on matching entries instead of fetching
 * again. For every call on one thread, callers pass the same repoKey and relation arguments so
 * that reads and edits land on the same cached list.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.util.exception.CommentException

class CommentReplyRepository(
    private val remoteDataSource: CommentReplyRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<CommentReplyViewData, CommentReplyMeta>(cacheDataSource = cacheDataSource) {

    /**
     * Prefix string this repository reports to the ModelRepository base through its override.
     */
    override fun repoKeyPrefix(): String = "comment:reply"

    /**
     * When forceLoad is true, the base is told the cache is dirty, so the lambda below fetches
     * from the server. When it is false, getItemList decides whether the cached list can be used.
     * The default load type passes Cursor(null, 30) straight to the data source.
     */
    suspend fun getReplyCommentData(
        repoKey: String,
        forceLoad: Boolean,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long,
        dataLoadType: DataLoadType = DataLoadType.Cursor(null, 30)
    ) = getItemList(
        repoKey = repoKey,
        cacheIsDirty = forceLoad
    ) {
        remoteDataSource.getCommentReplyData(
            dataLoadType = dataLoadType,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )
    }

    /**
     * Appends the next page to the cached list for repoKey. Only ReplyComment is listed as a
     * more-load type, so the base receives the parent CommentData entry only from the first load.
     * The lambda gets the DataLoadType chosen by getMoreModelPack and forwards it unchanged. Only
     * the merged itemList is returned.
     */
    suspend fun getMoreLoadReplyCommentData(
        repoKey: String,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ) = getMoreModelPack(
        repoKey = repoKey,
        moreLoadDataTypes = listOf(CommentReplyViewData.ReplyComment::class.java)
    ) {
        remoteDataSource.getCommentReplyData(
            dataLoadType = it,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )
    }.itemList

    /**
     * Posts the reply and then reloads the whole list with forceLoad true, so the new reply and
     * its counts come from the server rather than from a local patch.
     */
    suspend fun writeReplyComment(
        repoKey: String,
        contentId: Long,
        relationId: Long,
        relationType: RelationType,
        spoil: Boolean,
        text: String,
        parentCommentId: Long,
        dataLoadType: DataLoadType = DataLoadType.Cursor(null, 30)
    ): List<CommentReplyViewData> {
        val result = remoteDataSource.writeReplyComment(
            contentId = contentId,
            parentCommentId = parentCommentId,
            relationId = relationId,
            relationType = relationType,
            spoil = spoil,
            text = text
        )

        // Only a CommentData result is checked. When created is false, the method throws before
        // touching the cache and carries the ban start, end and permanence from the result. Any
        // other result type, or created true, continues to the reload.
        if (result is CommentReplyViewData.CommentData) {
            if (!result.created) {
                throw CommentException(
                    CommentException.ERROR_CODE_FORBIDDEN,
                    result.bannedFrom,
                    result.bannedTo,
                    result.permanentBan,
                    detailMessage = KoinHelper.resContext.getString(R.string.comment_regulated_popup_title)
                )
            }
        }
        return getReplyCommentData(
            repoKey = repoKey,
            forceLoad = true,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId,
            dataLoadType = dataLoadType
        )
    }

    /**
     * Touches only the server, not any cached list, and returns the Int the data source reports.
     * Callers showing a cached thread must refresh it themselves.
     */
    suspend fun deleteParentComment(
        commentId: Long,
    ): Int {
        return remoteDataSource.deleteComment(commentId = commentId)
    }

    /**
     * If deleteComment throws, nothing below runs and the cached list keeps the reply.
     */
    suspend fun deleteReplyComment(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): List<CommentReplyViewData> {
        remoteDataSource.deleteComment(commentId = commentId)

        // Reads with forceLoad false, so the list to patch usually comes from the cache and not
        // from a second request.
        val result = getReplyCommentData(
            repoKey = repoKey,
            forceLoad = false,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )

        return result.replaceModelList(repoKey = repoKey
        ) { list ->
            val removedLast = list.any {
                it is CommentReplyViewData.ReplyComment && it.commentId == commentId && it.isLastItem
            }
            // Drops every ReplyComment whose commentId matches. A CommentData with the same id is
            // kept.
            var newList = list.filterNot {
                it is CommentReplyViewData.ReplyComment && it.commentId == commentId
            }
            // if the removed reply was flagged last, the reply that ends up last in the filtered list gets flagged
            newList = newList.mapIndexed { index, viewData ->
                if (viewData is CommentReplyViewData.CommentData) {
                    // Every CommentData entry in the list is decremented by one, whether or not a
                    // reply was actually removed.
                    viewData.copy(childCount = viewData.childCount - 1)
                } else if (removedLast && index == newList.lastIndex && viewData is CommentReplyViewData.ReplyComment) {
                    viewData.copy(isLastItem = true)
                } else {
                    viewData
                }
            }

            newList
        }.itemList
    }

    /**
     * Server first, then the cached entry is adjusted locally. A CommentData entry is changed only
     * when isCommentData is true. A ReplyComment entry with the matching commentId is changed
     * regardless of that flag.
     */
    suspend fun feedbackDislike(
        repoKey: String,
        commentId: Long,
        isCommentData: Boolean,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): List<CommentReplyViewData> {
        // If this throws, the cached counters stay as they were.
        remoteDataSource.feedbackDislike(
            commentId = commentId,
            isCancel = isCancel
        )

        val result = getReplyCommentData(
            repoKey = repoKey,
            forceLoad = false,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )

        // The second lambda argument of upsertModelList is ignored. Only the mapped list is used.
        return result.upsertModelList(repoKey = repoKey
        ) { list: List<CommentReplyViewData>, _ ->
            list.map {
                if (isCommentData && it is CommentReplyViewData.CommentData && it.commentId == commentId) {
                    if (isCancel) {
                        // Cancelling subtracts one and clears isDisliked without checking that the
                        // entry was disliked.
                        it.copy(dislikeCount = it.dislikeCount - 1, isDisliked = false)
                    } else {
                        // Disliking a liked entry moves the vote. For example, likeCount 10 and
                        // dislikeCount 2 with isLiked become 9 and 3 with isDisliked, so the two
                        // flags never end up both true.
                        if (it.isLiked) {
                            it.copy(
                                likeCount = it.likeCount - 1,
                                dislikeCount = it.dislikeCount + 1,
                                isLiked = false,
                                isDisliked = true
                            )
                        } else {
                            it.copy(dislikeCount = it.dislikeCount + 1, isDisliked = true)
                        }
                    }
                } else if (it is CommentReplyViewData.ReplyComment && it.commentId == commentId){
                    if (isCancel) {
                        it.copy(dislikeCount = it.dislikeCount - 1, isDisliked = false)
                    } else {
                        if (it.isLiked) {
                            it.copy(
                                likeCount = it.likeCount - 1,
                                dislikeCount = it.dislikeCount + 1,
                                isLiked = false,
                                isDisliked = true
                            )
                        } else {
                            it.copy(dislikeCount = it.dislikeCount + 1, isDisliked = true)
                        }
                    }
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * Mirror of feedbackDislike with the roles of like and dislike swapped. It uses the same
     * matching rule: CommentData needs isCommentData, and ReplyComment matches on commentId alone.
     */
    suspend fun feedbackLike(
        repoKey: String,
        commentId: Long,
        isCommentData: Boolean,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): List<CommentReplyViewData> {
        remoteDataSource.feedbackLike(commentId = commentId, isCancel = isCancel)

        val result = getReplyCommentData(
            repoKey = repoKey,
            forceLoad = false,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )

        return result.upsertModelList(repoKey = repoKey
        ) { list: List<CommentReplyViewData>, _ ->
            list.map {
                if (isCommentData && it is CommentReplyViewData.CommentData && it.commentId == commentId) {
                    if (isCancel) {
                        // Cancelling subtracts one from likeCount and clears isLiked without
                        // checking the previous state.
                        it.copy(likeCount = it.likeCount - 1, isLiked = false)
                    } else {
                        // Liking a disliked entry moves the vote. For example, likeCount 4 and
                        // dislikeCount 1 with isDisliked become 5 and 0 with isLiked.
                        if (it.isDisliked) {
                            it.copy(
                                likeCount = it.likeCount + 1,
                                dislikeCount = it.dislikeCount - 1,
                                isLiked = true,
                                isDisliked = false
                            )
                        } else {
                            it.copy(likeCount = it.likeCount + 1, isLiked = true)
                        }
                    }
                } else if (it is CommentReplyViewData.ReplyComment && it.commentId == commentId) {
                    if (isCancel) {
                        it.copy(likeCount = it.likeCount - 1, isLiked = false)
                    } else {
                        if (it.isDisliked) {
                            it.copy(
                                likeCount = it.likeCount + 1,
                                dislikeCount = it.dislikeCount - 1,
                                isLiked = true,
                                isDisliked = false
                            )
                        } else {
                            it.copy(likeCount = it.likeCount + 1, isLiked = true)
                        }
                    }
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * The server answers with the author's user id, not the comment id. Every entry in the thread
     * written by that user is flagged, so all of a blocked author's replies are hidden together.
     */
    suspend fun block(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long,
    ): List<CommentReplyViewData> {
        val blockedUserId = remoteDataSource.block(
            commentId = commentId
        )

        val result = getReplyCommentData(
            repoKey = repoKey,
            forceLoad = false,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )

        return result.upsertModelList(repoKey = repoKey
        ) { list: List<CommentReplyViewData>, _ ->
            list.map {
                // Matched on userId, so several entries can change in one call. An entry by
                // another user with the same commentId is left unchanged.
                if (it is CommentReplyViewData.CommentData && it.userId == blockedUserId) {
                    it.copy(isBlocked = true)
                } else if (it is CommentReplyViewData.ReplyComment && it.userId == blockedUserId) {
                    it.copy(isBlocked = true)
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * Reverses block. The id the server returns is used to clear isBlocked on every CommentData
     * and ReplyComment entry by that user.
     */
    suspend fun unBlock(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): List<CommentReplyViewData> {
        val blockedUserId = remoteDataSource.unBlock(
            commentId = commentId
        )

        val result = getReplyCommentData(
            repoKey = repoKey,
            forceLoad = false,
            relationId = relationId,
            relationType = relationType,
            parentCommentId = parentCommentId
        )

        return result.upsertModelList(repoKey = repoKey
        ) { list: List<CommentReplyViewData>, _ ->
            list.map {
                // Clears the flag for every entry with a matching userId. Entries that were not
                // flagged stay unchanged in value.
                if (it is CommentReplyViewData.CommentData && it.userId == blockedUserId) {
                    it.copy(isBlocked = false)
                } else if (it is CommentReplyViewData.ReplyComment && it.userId == blockedUserId) {
                    it.copy(isBlocked = false)
                } else {
                    it
                }
            }
        }.itemList
    }
}
