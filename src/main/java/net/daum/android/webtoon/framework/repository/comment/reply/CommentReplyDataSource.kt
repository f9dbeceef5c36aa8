/*
 * Declares a source of reply-comment lists that adds write, delete, like and dislike actions to
 * the list loading it inherits. Each action returns a single ApiResponse that carries no body.
 */
package net.daum.android.webtoon.framework.repository.comment.reply

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.ListDataSource
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyApiExtra

/**
 * The type arguments make CommentReplyViewData the list item type and CommentReplyApiExtra the
 * extra request data type for the inherited list operations.
 */
interface CommentReplyDataSource : ListDataSource<CommentReplyViewData, CommentReplyApiExtra> {

    // 대댓글 쓰기
    fun writeReplyComment(articleId: Long, articleType: ArticleType, commentId: Long, content: String): Single<ApiResponse<Void?>>

    // 댓글 삭제
    fun removeComment(commentId: Long): Single<ApiResponse<Void?>>

    // 대댓글 삭제
    fun removeReply(commentId: Long): Single<ApiResponse<Void?>>

    // 좋아요
    fun likeComment(commentId: Long): Single<ApiResponse<Void?>>

    // 싫어요
    fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>>

}
