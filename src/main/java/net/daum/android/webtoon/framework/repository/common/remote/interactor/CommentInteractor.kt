package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.CommentApi
import net.daum.android.webtoon.core.remote.data.CommentApiData
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

/**
 * Holds no state, so a new instance per caller is harmless. Each method looks up CommentApi inside
 * the lambda, so the lookup runs only when checkResponse invokes it.
 */
class CommentInteractor {

    /**
     * 베스트 댓글 조회
     * @param episodeId 에피소드 아이디
     */
    fun getBestCommentData(episodeId: Long, articleType: ArticleType): Single<ApiResponse<CommentApiData>> {
        // The enum constant's name is sent as the article type, so renaming an ArticleType
        // constant changes the value the server receives.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).getBestCommentData(episodeId, articleType.name) }
    }

    /**
     * 댓글 조회
     * @param episodeId   에피소드 아이디
     * @param page        페이지
     * @param pageSize    페이지 사이즈
     * @param sortType    정렬
     */
    fun getCommentListData(episodeId: Long, articleType: ArticleType, page: Int, pageSize: Int, sortType: String): Single<ApiResponse<CommentApiData>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).getCommentListData(episodeId, articleType.name, page, pageSize, sortType) }
    }

    /**
     * 대댓글 조회
     * @param commentId 댓글 아이디
     * @param page      페이지
     * @param pageSize  페이지 사이즈
     */
    fun getCommentReplyData(commentId: Long, page: Int, pageSize: Int): Single<ApiResponse<CommentApiData>> {
        // Replies are fetched by the parent comment id alone, with no article type.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).getCommentReplyData(commentId, page, pageSize) }
    }

    /**
     * 댓글 작성
     * @param episodeId 에피소드 아이디
     * @param content   댓글 내용
     * @param spoiler   스포일러 여부
     */
    fun writeComment(episodeId: Long, articleType: ArticleType, content: String, spoiler: Boolean): Single<ApiResponse<Void?>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).writeCommentData(episodeId, articleType.name, content, spoiler) }
    }

    /**
     * 댓글 삭제
     * @param commentId 삭제할 댓글 아이디
     */
    fun removeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).removeComment(commentId) }
    }

    /**
     * 댓글 공감하기
     * @param commentId 공감할 댓글 아이디
     */
    fun likeComment(commentId: Long): Single<ApiResponse<Void?>> {
        // Liking maps to the recommendComment endpoint.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).recommendComment(commentId) }
    }

    /**
     * 댓글 비공감하기
     * @param commentId 비공감 댓글의 아이디
     */
    fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>> {
        // Disliking maps to the disagreeComment endpoint.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).disagreeComment(commentId) }
    }

    /**
     * 대댓글 작성
     * @param articleId 글 아이디
     * @param articleType 글타입
     * @param commentId 부모 댓글 아이디
     * @param content   댓글 내용
     */
    fun writeReplyComment(articleId: Long, articleType: ArticleType, commentId: Long, content: String): Single<ApiResponse<Void?>> {
        // Unlike writeComment, this takes an article id plus the parent comment id, and the reply
        // is attached under commentId.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(CommentApi::class.java).writeChildCommentData(articleId, articleType.name, commentId, content) }
    }
}
