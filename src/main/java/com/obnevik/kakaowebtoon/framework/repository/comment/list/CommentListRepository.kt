/*
 * Keeps the comment list for one relation (id plus RelationType) and sort order, and applies user
 * actions to it. Loads go through the ModelRepository helpers getItemList and getMoreModelPack,
 * with remoteDataSource as the loader. Each action method calls the remote source where it needs
 * one, reloads through getCommentData, and passes the result to upsertModelList or
 * replaceModelList under the same repoKey. The mapping it passes edits only the matching entries.
 * totalServerCount is shared state refreshed by every load path. Callers pass the same repoKey,
 * relation and sort to every call on one list, since each method reloads with the values it is
 * given.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.util.exception.CommentException

/**
 * Holds no list of its own; lists come from the inherited helpers, and cacheDataSource is only
 * handed to ModelRepository.
 */
class CommentListRepository(private val remoteDataSource: CommentListRemoteDataSourceInterface, cacheDataSource: TemporaryCacheDataSource) : ModelRepository<CommentListViewData, CommentListMeta>(cacheDataSource) {
    /**
     * Fixed prefix returned to ModelRepository; every instance returns the same value.
     */
    override fun repoKeyPrefix(): String {
        return "comment:list"
    }

    /**
     * Total comment count taken from the most recently loaded list. It is set to 0 whenever index
     * 1 of a loaded list is not CommentData, for example when fewer than two items come back.
     */
    var totalServerCount = 0
    var isLast = false

    /**
     * Shared loader behind every public method. getItemList gets the repoKey, the forceLoad flag
     * and a lambda that fetches from remoteDataSource with the given load type. The returned list
     * is read only to refresh totalServerCount.
     */
    private suspend fun getCommentData(
        repoKey: String,
        forceLoad: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType,
        dataLoadType: DataLoadType = DataLoadType.Cursor(null, 30)
    ): List<CommentListViewData> {
        val dataViews = getItemList(
            repoKey,
            forceLoad,
        ) {
            remoteDataSource.getCommentData(dataLoadType, relationId, relationType, sortType)
        }

        (dataViews.getOrNull(1) as? CommentListViewData.CommentData)?.let {
            // Index 1 is read, not index 0, so the count comes from the second entry. A one-item
            // list, or another type at that position, gives 0.
            totalServerCount = it.totalCount
        } ?: run {
            totalServerCount = 0
        }

        return dataViews
    }

    /**
     * Public entry for the first or a refreshed load; it forwards every argument unchanged to
     * getCommentData.
     */
    suspend fun getLoadCommentData(
        repoKey: String,
        forceLoad: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType,
        dataLoadType: DataLoadType = DataLoadType.Cursor(null, 30)
    ): List<CommentListViewData> {

        // 댓글 데이터를 받아옴
        return getCommentData(
            repoKey,
            forceLoad,
            relationId,
            relationType,
            sortType,
            dataLoadType
        )
    }

    suspend fun getMoreLoadCommentData(
        repoKey: String,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {

        // getMoreModelPack gets the CommentData class as its type list and a lambda that receives
        // the DataLoadType to fetch with. totalServerCount is then read from index 1 of the pack's
        // itemList, the same way getCommentData reads it.
        return getMoreModelPack(
            repoKey,
            listOf(CommentListViewData.CommentData::class.java),
        ) { dataLoadType ->
            remoteDataSource.getCommentData(dataLoadType, relationId, relationType, sortType)
        }.let { modelPack ->
            modelPack.itemList.also {
                (it.getOrNull(1) as? CommentListViewData.CommentData)?.let {
                    totalServerCount = it.totalCount
                } ?: run {
                    totalServerCount = 0
                }
            }
        }
    }

    suspend fun writeComment(
        repoKey: String,
        webtoonId: Long,
        relationId: Long,
        relationType: RelationType,
        spoil: Boolean,
        text: String,
        sortType: CommentListViewModel.SortType,
    ): List<CommentListViewData> {
        remoteDataSource.writeComment(
            webtoonId,
            relationId,
            relationType,
            spoil,
            text
        ).let {
            // A CommentData result with created false becomes a CommentException. The exception
            // carries the ban window, the permanent flag and a localized title from
            // KoinHelper.resContext. Any other result type, or created true, falls through to the
            // reload.
            when (it) {
                is CommentListViewData.CommentData -> {
                    if (!it.created) {
                        throw CommentException(
                            CommentException.ERROR_CODE_FORBIDDEN,
                            it.bannedFrom,
                            it.bannedTo,
                            it.permanentBan,
                            KoinHelper.resContext.getString(R.string.comment_regulated_popup_title)
                        )
                    }
                }
                else -> {
                }
            }
        }


        // Reloads with forceLoad true after a write, while the other actions reload with false. It
        // uses the default Cursor(null, 30) load type.
        return getCommentData(repoKey, true, relationId, relationType, sortType)
    }

    suspend fun deleteComment(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {
        // The remote delete runs first; if it throws, the list is neither reloaded nor edited.
        remoteDataSource.deleteComment(commentId)
        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        // replaceModelList is called on the reloaded list with repoKey and a lambda that builds
        // the new list; its itemList is returned.
        return dataViews.replaceModelList(repoKey
        ) {
            // Drops only CommentData entries whose commentId matches; headers and other types are
            // kept.
            val list = it.filter {
                it !is CommentListViewData.CommentData || it.commentId != commentId
            }

            // Example: a header with totalCount 10 plus three comments, one of them deleted. The
            // list now has size 3, so totalServerCount becomes 10, the header is copied with 9,
            // and the last remaining comment gets isLast true. If one item or none remains, an
            // empty list is returned.
            return@replaceModelList if (list.size > 1) {
                // When more than one item remains, first throws NoSuchElementException unless a
                // CommentListHeaderData is present.
                list.first { it is CommentListViewData.CommentListHeaderData }.let {
                    totalServerCount = (it as CommentListViewData.CommentListHeaderData).totalCount
                }
                list.mapIndexed { index, viewData ->
                    when (viewData) {
                        is CommentListViewData.CommentListHeaderData -> {
                            // totalServerCount keeps the header's pre-delete value; only the
                            // copied header shows the lowered count.
                            viewData.copy(totalCount = totalServerCount - 1)
                        }

                        is CommentListViewData.CommentData -> {
                            // Only a CommentData at the last index is flagged; earlier entries
                            // keep their existing isLast.
                            if (index == list.lastIndex) {
                                viewData.copy(isLast = true)
                            } else {
                                viewData
                            }
                        }

                        else -> {
                            viewData
                        }
                    }
                }
            } else emptyList()
        }.itemList
    }

    /**
     * Sends the dislike or its cancel to the server, reloads without forcing, then edits only the
     * CommentData whose commentId matches. commentId defaults to 0L.
     */
    suspend fun feedbackDislike(
        repoKey: String,
        commentId: Long = 0L,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {
        remoteDataSource.feedbackDislike(commentId, isCancel)
        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        // upsertModelList gets the mapped list under repoKey; the second lambda parameter is
        // unused, and itemList goes back to the caller.
        return dataViews.upsertModelList(repoKey
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    if (commentId == it.commentId) {
                        // Cancel lowers dislikeCount by one and clears isDisliked without reading
                        // their current values.
                        if (isCancel) {
                            it.copy(dislikeCount = it.dislikeCount -1, isDisliked = false)
                        } else {
                            // Disliking a liked comment also withdraws the like: likeCount 5 and
                            // dislikeCount 2 become 4 and 3, with isLiked false and isDisliked
                            // true.
                            if (it.isLiked) {
                                it.copy(dislikeCount = it.dislikeCount + 1, isLiked = false, likeCount = it.likeCount - 1, isDisliked = true)
                            } else {
                                it.copy(dislikeCount = it.dislikeCount + 1, isDisliked = true)
                            }

                        }
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * Applies the same local mapping as feedbackDislike to the list from getCommentData; only the
     * list held under repoKey is updated here.
     */
    suspend fun feedbackDislikeForReply(
        repoKey: String,
        commentId: Long = 0L,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {
        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        return dataViews.upsertModelList(repoKey
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    if (commentId == it.commentId) {
                        if (isCancel) {
                            it.copy(dislikeCount = it.dislikeCount -1, isDisliked = false)
                        } else {
                            if (it.isLiked) {
                                it.copy(dislikeCount = it.dislikeCount + 1, isLiked = false, likeCount = it.likeCount - 1, isDisliked = true)
                            } else {
                                it.copy(dislikeCount = it.dislikeCount + 1, isDisliked = true)
                            }

                        }
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * Counterpart of feedbackDislike for likes: a remote call, a reload without forcing, then an
     * edit of the matching CommentData.
     */
    suspend fun feedbackLike(
        repoKey: String,
        commentId: Long,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {
        remoteDataSource.feedbackLike(commentId, isCancel)
        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        return dataViews.upsertModelList(repoKey
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    if (commentId == it.commentId) {
                        // Cancel lowers likeCount by one and clears isLiked without reading their
                        // current values.
                        if (isCancel) {
                            it.copy(likeCount = it.likeCount -1, isLiked = false)
                        } else {
                            // Liking a disliked comment moves the vote: likeCount 3 and
                            // dislikeCount 2 become 4 and 1, with isLiked true and isDisliked
                            // false.
                            if (it.isDisliked) {
                                it.copy(dislikeCount = it.dislikeCount - 1, isDisliked = false, likeCount = it.likeCount + 1, isLiked = true)
                            } else {
                                it.copy(likeCount = it.likeCount + 1, isLiked = true)
                            }

                        }
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * Applies feedbackLike's local mapping to the list from getCommentData; only the list held
     * under repoKey is updated here.
     */
    suspend fun feedbackLikeForReply(
        repoKey: String,
        commentId: Long,
        isCancel: Boolean,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<CommentListViewData> {
        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        return dataViews.upsertModelList(repoKey
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    if (commentId == it.commentId) {
                        if (isCancel) {
                            it.copy(likeCount = it.likeCount -1, isLiked = false)
                        } else {
                            if (it.isDisliked) {
                                it.copy(dislikeCount = it.dislikeCount - 1, isDisliked = false, likeCount = it.likeCount + 1, isLiked = true)
                            } else {
                                it.copy(likeCount = it.likeCount + 1, isLiked = true)
                            }

                        }
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }

    /**
     * Clears isSpoiler on the entry with the given commentId; the change is made only to the list
     * held under repoKey, through upsertModelList.
     */
    suspend fun spoilClick(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ) : List<CommentListViewData> {
        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        return dataViews.upsertModelList(repoKey
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    if (commentId == it.commentId) {
                        it.copy(isSpoiler = false)
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }

    suspend fun block(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ) : List<CommentListViewData> {
        // The remote block call returns a user id, and that id, not commentId, selects the entries
        // to change.
        val userId = remoteDataSource.block(commentId)

        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        return dataViews.upsertModelList(repoKey,
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    // Every loaded CommentData by that user is flagged. For example, if user 7
                    // wrote comments 11 and 12, blocking through 11 sets isBlocked on both.
                    if (userId == it.userId) {
                        it.copy(isBlocked = true)
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }

    suspend fun unBlock(
        repoKey: String,
        commentId: Long,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ) : List<CommentListViewData> {
        // Inverse of block: the user id returned by unBlock clears isBlocked on every loaded
        // comment by that user.
        val userId = remoteDataSource.unBlock(commentId)

        val dataViews = getCommentData(
            repoKey,
            false,
            relationId,
            relationType,
            sortType
        )

        return dataViews.upsertModelList(repoKey,
        ) { viewDatas, _ ->
            viewDatas.map {
                if (it is CommentListViewData.CommentData) {
                    if (userId == it.userId) {
                        it.copy(isBlocked = false)
                    } else it
                } else {
                    it
                }
            }
        }.itemList
    }
}
