/*
 * Fetches comment lists and best comments from the server, and sends comment write, remove, like
 * and dislike requests. Each call builds a fresh CommentInteractor and chains its Single through
 * flatMap. An ApiSuccess continues as a value, and an ApiFailure becomes an onError carrying a
 * WebtoonException with the server's error message. List results pass through the two converters
 * into CommentListViewData rows, and the best-comment list gets a leading count-only row. The
 * object keeps no state between calls, so calls can come in any order.
 */
package net.daum.android.webtoon.framework.repository.comment.list

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.CommentApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.common.remote.interactor.CommentInteractor
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListApiExtra

/**
 * Held as a singleton object because it keeps no fields, so each request builds its own
 * CommentInteractor.
 */
object CommentListRemoteDataSource : CommentListDataSource {

    /**
     * Passes page and pageSize through as given, and takes articleId, articleType and the sort
     * type's typeString from extras. A null or comment-less result becomes an empty list rather
     * than an error.
     */
    override fun getData(
        repoKey: String,
        page: Int,
        pageSize: Int,
        extras: CommentListApiExtra
    ): Single<List<CommentListViewData>> {
        return CommentInteractor()
            .getCommentListData(
                episodeId = extras.articleId,
                articleType = extras.articleType,
                page = page,
                pageSize = pageSize,
                sortType = extras.sortType.typeString
            )
            .flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        Single.just(convertApiDataToViewData(response.result))
                    }
                    is ApiResponse.ApiFailure -> {
                        // Turns a failure into an error signal, so subscribers reach this case
                        // only in onError and every emitted value comes from a successful
                        // response.
                        Single.create { singleOnSubscribe ->
                            singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                        }
                    }
                }
            }
    }

    override fun removeDatas(repoKey: String) {
    }

    override fun saveDatas(repoKey: String, datas: List<CommentListViewData>) {
    }

    /**
     * Emits the ApiSuccess unchanged, so any ApiResponse a subscriber receives here is a success.
     * A failure arrives only as a WebtoonException through onError.
     */
    override fun removeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return CommentInteractor().removeComment(commentId).flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    Single.just(response)
                }
                is ApiResponse.ApiFailure -> {
                    Single.create { singleOnSubscribe ->
                        singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                    }
                }
            }
        }
    }

    /**
     * Forwards all four arguments to the interactor unchanged and applies the same
     * success-or-error mapping as removeComment.
     */
    override fun writeComment(
        articleId: Long,
        articleType: ArticleType,
        content: String,
        spoiler: Boolean
    ): Single<ApiResponse<Void?>> {
        return CommentInteractor().writeComment(articleId, articleType, content, spoiler).flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    Single.just(response)
                }
                is ApiResponse.ApiFailure -> {
                    Single.create { singleOnSubscribe ->
                        singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                    }
                }
            }
        }
    }

    /**
     * Follows the same pattern as removeComment, with a success passed on as the value and a
     * failure raised as a WebtoonException.
     */
    override fun likeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return CommentInteractor().likeComment(commentId).flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    Single.just(response)
                }
                is ApiResponse.ApiFailure -> {
                    Single.create { singleOnSubscribe ->
                        singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                    }
                }
            }
        }
    }

    /**
     * Mirrors likeComment, calling the interactor's dislike request and mapping its result in the
     * same way.
     */
    override fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return CommentInteractor().dislikeComment(commentId).flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    Single.just(response)
                }
                is ApiResponse.ApiFailure -> {
                    Single.create { singleOnSubscribe ->
                        singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                    }
                }
            }
        }
    }

    /**
     * Unlike getData, this uses convertApiDataToBestCommentViewData, so the emitted list starts
     * with a header row that holds only the total count.
     */
    override fun getBestCommentData(
        episodeId: Long,
        articleType: ArticleType
    ): Single<List<CommentListViewData>> {
        return CommentInteractor()
            .getBestCommentData(episodeId, articleType)
            .flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        Single.just(convertApiDataToBestCommentViewData(response.result))
                    }
                    is ApiResponse.ApiFailure -> {
                        Single.create { singleOnSubscribe ->
                            singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                        }
                    }
                }
            }
    }

    /**
     * Builds one row per entry in comments, in server order, and gives every row the same
     * totalCount. For example, totalCommentCount 57 with 3 comments yields 3 rows, each with
     * totalCount 57. A null apiDatas or null comments yields an empty list.
     */
    fun convertApiDataToViewData(apiDatas: CommentApiData?): MutableList<CommentListViewData> {
        val commentViewDatas = mutableListOf<CommentListViewData>()
        apiDatas?.let {
            val totalCommentCount = it.totalCommentCount
            // isTemporary is true only when status equals "T" exactly, so a null or any other
            // status gives false.
            it.comments?.forEach { comment ->
                commentViewDatas.add(
                    CommentListViewData(
                        commentId = comment.commentId,
                        articleId = comment.articleId,
                        articleType = convertArticleType(comment.articleType),
                        subject = comment.subject,
                        daumName = comment.daumName,
                        childCount = comment.childCount,
                        likeCount = comment.recommendCount,
                        dislikeCount = comment.disagreeCount,
                        regDate = comment.regDate,
                        content = comment.content,
                        isSpoiler = comment.spoiler,
                        isMine = comment.isMine,
                        isBest = comment.isBest,
                        isWithdraw = comment.isWithdraw,
                        isTemporary = comment.status == "T",
                        totalCount = totalCommentCount
                    )
                )
            }
        }
        return commentViewDatas
    }

    /**
     * Reads bestComments instead of comments and puts a header row first. For example, total 40
     * with 2 best comments yields 3 rows: index 0 holds only totalCount 40, and indices 1 and 2
     * are full rows. A null bestComments leaves just the header, and a null apiDatas leaves the
     * list empty with no header.
     */
    fun convertApiDataToBestCommentViewData(apiDatas: CommentApiData?): MutableList<CommentListViewData> {
        val commentViewDatas = mutableListOf<CommentListViewData>()
        apiDatas?.let {
            val totalCommentCount = it.totalCommentCount
            // Leading entry carries only the total comment count
            commentViewDatas.add(CommentListViewData(totalCount = totalCommentCount))
            it.bestComments?.forEach { comment ->
                commentViewDatas.add(
                    CommentListViewData(
                        commentId = comment.commentId,
                        articleId = comment.articleId,
                        articleType = convertArticleType(comment.articleType),
                        subject = comment.subject,
                        daumName = comment.daumName,
                        childCount = comment.childCount,
                        likeCount = comment.recommendCount,
                        dislikeCount = comment.disagreeCount,
                        regDate = comment.regDate,
                        content = comment.content,
                        isSpoiler = comment.spoiler,
                        isMine = comment.isMine,
                        isBest = comment.isBest,
                        isWithdraw = comment.isWithdraw,
                        isTemporary = comment.status == "T",
                        totalCount = totalCommentCount
                    )
                )
            }
        }
        return commentViewDatas
    }

    /**
     * Matches the server's type string exactly. A null or unrecognized value falls back to
     * webtoon_ep, so the conversion never throws.
     */
    private fun convertArticleType(type: String?): ArticleType {
        return when (type) {
            "webtoon_ep" -> ArticleType.webtoon_ep
            "entry_ep_final" -> ArticleType.entry_ep_final
            "league_ep" -> ArticleType.league_ep
            else -> ArticleType.webtoon_ep
        }
    }
}
