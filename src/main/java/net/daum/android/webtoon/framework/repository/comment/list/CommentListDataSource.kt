/*
 * Declares what a comment list source offers on top of the generic list source: loading best
 * comments for an episode, and liking, disliking, writing and removing comments. Every method
 * returns an RxJava Single, so each call delivers exactly one result or one error.
 */
package net.daum.android.webtoon.framework.repository.comment.list

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.ListDataSource
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListApiExtra

interface CommentListDataSource : ListDataSource<CommentListViewData, CommentListApiExtra> {
    /**
     * The article type is passed along with the episode id, so the same id may refer to different
     * articles depending on the type.
     */
    fun getBestCommentData(episodeId: Long, articleType: ArticleType): Single<List<CommentListViewData>>

    /**
     * The response body type is a nullable Void, so callers get the ApiResponse wrapper but no
     * payload.
     */
    fun likeComment(commentId: Long): Single<ApiResponse<Void?>>

    fun writeComment(articleId: Long, articleType: ArticleType, content: String, spoiler: Boolean): Single<ApiResponse<Void?>>

    fun removeComment(commentId: Long): Single<ApiResponse<Void?>>

    fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>>
}
