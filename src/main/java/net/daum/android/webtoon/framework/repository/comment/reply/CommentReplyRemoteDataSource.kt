/*
 * Fetches and changes comment replies over the network, turning each CommentInteractor result into
 * an RxJava Single. Every public call creates a new CommentInteractor and applies the same mapping
 * to the ApiResponse it returns. A success is passed on or converted to view data. A failure
 * becomes an error Single holding a WebtoonException. The object keeps no state between calls.
 */
package net.daum.android.webtoon.framework.repository.comment.reply

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.CommentApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.common.remote.interactor.CommentInteractor
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyApiExtra

object CommentReplyRemoteDataSource : CommentReplyDataSource {
	/**
	 * repoKey is not used. The parent comment id comes from extras, and page is passed on to the
	 * converter so that it can tell whether this is the first page.
	 */
	override fun getData(repoKey: String, page: Int, pageSize: Int, extras: CommentReplyApiExtra): Single<List<CommentReplyViewData>> {
		return CommentInteractor().getCommentReplyData(extras.commentId, page, pageSize)
				.flatMap {
					// A failure is delivered through onError with the server's errorMessage rather
					// than as a value, so subscribers handle it in their error path.
					when (it) {
						is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result, page))
						is ApiResponse.ApiFailure -> Single.create { e -> e.onError(WebtoonException( it.errorMessage)) }
					}
				}
	}

	override fun saveDatas(repoKey: String, data: List<CommentReplyViewData>) {
	}

	override fun removeDatas(repoKey: String) {
	}

	/**
	 * On success the original ApiResponse is emitted unchanged.
	 */
	override fun removeComment(commentId: Long): Single<ApiResponse<Void?>> {
		return CommentInteractor().removeComment(commentId)
				.flatMap {
					when (it) {
						is ApiResponse.ApiSuccess -> Single.just(it)
						is ApiResponse.ApiFailure -> Single.create { e -> e.onError(WebtoonException( it.errorMessage)) }
					}
				}
	}

	/**
	 * This sends a reply id to the same interactor removal call that removeComment uses.
	 */
	override fun removeReply(commentId: Long): Single<ApiResponse<Void?>> {
		return CommentInteractor().removeComment(commentId)
				.flatMap {
					when (it) {
						is ApiResponse.ApiSuccess -> Single.just(it)
						is ApiResponse.ApiFailure -> Single.create { e -> e.onError(WebtoonException( it.errorMessage)) }
					}
				}
	}

	/**
	 * articleId, articleType and the parent commentId are passed unchanged to the interactor,
	 * together with the reply text.
	 */
	override fun writeReplyComment(articleId: Long, articleType: ArticleType, commentId: Long, content: String): Single<ApiResponse<Void?>> {
		return CommentInteractor().writeReplyComment(articleId, articleType, commentId, content)
				.flatMap {
					when (it) {
						is ApiResponse.ApiSuccess -> Single.just(it)
						is ApiResponse.ApiFailure -> Single.create { e -> e.onError(WebtoonException( it.errorMessage)) }
					}
				}
	}

	override fun likeComment(commentId: Long): Single<ApiResponse<Void?>> {
		return CommentInteractor().likeComment(commentId)
				.flatMap {
					when (it) {
						is ApiResponse.ApiSuccess -> Single.just(it)
						is ApiResponse.ApiFailure -> Single.create { e -> e.onError(WebtoonException( it.errorMessage)) }
					}
				}
	}

	override fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>> {
		return CommentInteractor().dislikeComment(commentId)
				.flatMap {
					when (it) {
						is ApiResponse.ApiSuccess -> Single.just(it)
						is ApiResponse.ApiFailure -> Single.create { e -> e.onError(WebtoonException( it.errorMessage)) }
					}
				}
	}

	/**
	 * A null apiDatas or a missing comment gives an empty list. For example, page 1 with three
	 * childComments yields four items: the parent comment first as a header, then the three
	 * replies. Page 2 yields only its three replies.
	 */
	internal fun convertApiDataToViewData(apiDatas: CommentApiData?, page: Int): List<CommentReplyViewData> {
		val viewDatas = mutableListOf<CommentReplyViewData>()
		apiDatas?.comment?.let {
			if (page == 1 && viewDatas.size == 0) {
				// replyCount is taken from totalCommentCount, not from the number of children on
				// this page. isCommentData marks this item as the header.
				viewDatas.add(CommentReplyViewData.Comment(
						commentId = it.commentId,
						articleId = it.articleId,
						articleType = convertArticleType(it.articleType),
						subject = it.subject,
						daumName = it.daumName,
						replyCount = apiDatas.totalCommentCount,
						likeCount = it.recommendCount,
						dislikeCount = it.disagreeCount,
						regDate = it.regDate,
						content = it.content,
						isSpoiler = it.spoiler,
						isMine = it.isMine,
						isBest = it.isBest,
						isParent = it.isParent,
						isWithdraw = it.isWithdraw,
						isTemporary = it.status == "T"
				).apply { isCommentData = true })
			}
			// Replies keep the order the server sent them in and are appended after any header. A
			// null childComments adds nothing.
			it.childComments?.let {
				it.map {
					CommentReplyViewData.ReplyComment(
							commentId = it.commentId,
							parentCommentId = it.parentCommentId,
							articleId = it.articleId,
							articleType = convertArticleType(it.articleType),
							subject = it.subject,
							daumName = it.daumName,
							likeCount = it.recommendCount,
							dislikeCount = it.disagreeCount,
							regDate = it.regDate,
							content = it.content,
							isMine = it.isMine,
							isWithdraw = it.isWithdraw,
							isTemporary = it.status == "T"
					).apply { isCommentData = false }
				}.forEach { viewDatas.add(it) }
			}
		}
		return viewDatas
	}

	/**
	 * Any type that is null or unmatched falls back to webtoon_ep. For example, "league_ep" maps
	 * to league_ep, and null maps to webtoon_ep.
	 */
	private fun convertArticleType(type: String?): ArticleType {
		return when (type) {
			"entry_ep_final" -> ArticleType.entry_ep_final
			"webtoon_ep" -> ArticleType.webtoon_ep
			"league_ep" -> ArticleType.league_ep
			else -> ArticleType.webtoon_ep
		}
	}
}
