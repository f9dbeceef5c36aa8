/*
 * Remote contract for a comment list: fetching a relation's comments in a chosen sort order,
 * writing, deleting, blocking and unblocking comments, and liking or disliking them.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel

interface CommentListRemoteDataSourceInterface : RemoteViewDataSource<CommentListViewData> {
    /**
     * dataLoadType may be null, and results come back as generic Model items rather than typed
     * view data.
     */
    suspend fun getCommentData(
        dataLoadType: DataLoadType?,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType
    ): List<Model>

    /**
     * Returns the new comment as CommentListViewData, unlike the Model list from getCommentData.
     */
    suspend fun writeComment(
        webtoonId: Long,
        relationId: Long,
        relationType: RelationType,
        spoil: Boolean,
        text: String
    ): CommentListViewData

    suspend fun deleteComment(commentId : Long): Int

    suspend fun block(commentId : Long): String

    suspend fun unBlock(commentId : Long): String

    suspend fun feedbackLike(commentId : Long, isCancel : Boolean): Int

    suspend fun feedbackDislike(commentId : Long, isCancel : Boolean): Int
}
