/*
 * Declares the network operations behind the comment reply screen: loading replies under a parent
 * comment, deleting, liking or disliking with an undo flag, writing a reply, and blocking or
 * unblocking.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface CommentReplyRemoteDataSourceInterface : RemoteViewDataSource<CommentReplyViewData> {
    suspend fun getCommentReplyData(
        dataLoadType: DataLoadType,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long
    ): List<Model>
    suspend fun deleteComment(commentId : Long): Int
    suspend fun feedbackLike(commentId: Long, isCancel: Boolean): Int
    suspend fun feedbackDislike(commentId: Long, isCancel: Boolean): Int
    /**
     * Text is nullable in this signature, and the created reply comes back as view data rather
     * than a status code.
     */
    suspend fun writeReplyComment(contentId: Long,parentCommentId: Long, relationId: Long,relationType: RelationType, spoil: Boolean, text: String?) : CommentReplyViewData
    suspend fun block(commentId: Long,) : String
    suspend fun unBlock(commentId: Long) : String
}
