/*
 * Handles the reply thread under a comment by pairing a local cache with a remote data source
 * through ListRepository. When the singleton is created with null, the remote source is
 * CommentReplyRemoteDataSource. Each action calls the remote source first. Delete, like and
 * dislike then patch the cached map, which is keyed by comment id as a string, and emit all of its
 * values as a list. Writing a reply instead refreshes and reloads the list.
 */
package net.daum.android.webtoon.framework.repository.comment.reply

import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyApiExtra

/**
 * 자식 댓글 Repository
 */
class CommentReplyRepository private constructor(commentReplyDataSource: CommentReplyDataSource?)
    : ListRepository<CommentReplyViewData, CommentReplyApiExtra>
    (CommentReplyLocalDataSource(), commentReplyDataSource
        ?: CommentReplyRemoteDataSource) {

    /**
     * The singleton holder builds the repository from its constructor reference. REPO_KEY is a
     * format string that takes a single key.
     */
    companion object : SingletonHolderSingleArg<CommentReplyRepository, CommentReplyDataSource>(::CommentReplyRepository) {
        // 캐시 키 값
        private const val REPO_KEY = "comment:list:%s"
    }

    /**
     * Builds a new empty Comment flagged with isHeaderData on every call.
     */
    override fun getHeaderData(): CommentReplyViewData? = CommentReplyViewData.Comment().apply { isHeaderData = true }

    /**
     * Formats the key with toString, so 42L gives "comment:list:42" and a null key gives
     * "comment:list:null".
     */
    override fun getRepoKey(key: Any?): String = String.format(REPO_KEY, key.toString())

    /**
     * 댓글 지움
     */
    fun removeComment(commentId: Long): Single<ApiResponse<Void?>> {
        // Only the remote call runs here, and the cache is left unchanged. The cast requires
        // remoteDataSource to be a CommentReplyDataSource.
        return (remoteDataSource as CommentReplyDataSource).removeComment(commentId)
    }

    /**
     * 답글 지움
     */
    fun removeReply(repoKey: Long, commentId: Long): Single<List<CommentReplyViewData>> {
        // The remote result is ignored, and only its success lets the cache patch run. The patch
        // runs on the computation scheduler.
        return (remoteDataSource as CommentReplyDataSource).removeReply(commentId)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap {
                    // 원격에서 지운 후 캐시에서 해당 답글을 빼고 부모 댓글의 답글 수 감소
                    getSavedData(getRepoKey(repoKey), CommentReplyApiExtra())
                            .flatMap {
                                // If the reply is not cached, the list is emitted unchanged.
                                if (it.containsKey(commentId.toString())) {
                                    // The parent id is read before the entry is removed, because
                                    // the removal discards it. The entry must be a ReplyComment,
                                    // or the cast fails and the Single errors.
                                    val parentKey = (it[commentId.toString()] as CommentReplyViewData.ReplyComment).parentCommentId.toString()
                                    it.remove(commentId.toString())

                                    // The parent must be cached as a Comment, or the cast fails.
                                    val comment = it[parentKey] as CommentReplyViewData.Comment

                                    // For example, a parent with replyCount 3 is stored with 2
                                    // after one reply is removed.
                                    val replyCount = comment.replyCount - 1
                                    // copy creates a new object, so the entry is replaced under
                                    // the same key rather than mutated.
                                    it[parentKey] = comment.copy(
                                            replyCount = replyCount
                                    )
                                }
                                // Emits every cached value in the map's iteration order.
                                Observable.fromIterable(it.values).toList()
                            }
                }
    }

    /**
     * 답글 작성
     */
    fun writeReplyComment(repoKey: Long, articleId: Long, articleType: ArticleType, commentId: Long, content: String): Single<List<CommentReplyViewData>> {
        return (remoteDataSource as CommentReplyDataSource).writeReplyComment(articleId, articleType, commentId, content)
                .flatMap {
                    // On success the cache is refreshed and the list is reloaded. On failure the
                    // error message becomes a WebtoonException error.
                    when (it) {
                        is ApiResponse.ApiSuccess -> {
                            // 작성 후 전체 목록 리프레시
                            refreshData()
                            // The reload passes 1, 25 and an extra that carries the parent
                            // commentId.
                            getData(getRepoKey(repoKey), 1, 25, CommentReplyApiExtra(commentId))
                        }

                        is ApiResponse.ApiFailure -> Single.create { singleOnSubscribe ->
                            singleOnSubscribe.onError(WebtoonException(it.errorMessage))
                        }
                    }
                }
    }

    /**
     * 댓글 좋아요
     */
    fun likeComment(repoKey: Long, commentId: Long, isCommentData: Boolean): Single<List<CommentReplyViewData>> {
        return (remoteDataSource as CommentReplyDataSource).likeComment(commentId)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap {
                    // 캐시된 댓글의 좋아요 수 증가
                    getSavedData(getRepoKey(repoKey), CommentReplyApiExtra())
                            .flatMap {
                                // The flag must match the cached entry's type, because the wrong
                                // cast fails and errors the Single.
                                if (isCommentData) {
                                    val comment = it[commentId.toString()] as CommentReplyViewData.Comment

                                    // The entry is stored under comment.commentId from the cached
                                    // object. A likeCount of 7 becomes 8.
                                    it[comment.commentId.toString()] = comment.copy(
                                            likeCount = comment.likeCount + 1
                                    )
                                } else {
                                    // A reply entry is cast to ReplyComment and its likeCount is
                                    // increased by one.
                                    val comment = it[commentId.toString()] as CommentReplyViewData.ReplyComment

                                    it[comment.commentId.toString()] = comment.copy(
                                            likeCount = comment.likeCount + 1
                                    )
                                }
                                // Emits all cached values after the like count is updated.
                                Observable.fromIterable(it.values).toList()
                            }
                }
    }

    /**
     * 댓글 싫어요
     */
    fun dislikeComment(repoKey: Long, commentId: Long, isCommentData: Boolean): Single<List<CommentReplyViewData>> {
        // Follows the same steps as likeComment but increases dislikeCount.
        return (remoteDataSource as CommentReplyDataSource).dislikeComment(commentId)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap {
                    // 캐시된 댓글의 싫어요 수 증가
                    getSavedData(getRepoKey(repoKey), CommentReplyApiExtra())
                            .flatMap {
                                // The flag chooses between a Comment cast and a ReplyComment cast,
                                // as in likeComment.
                                if (isCommentData) {
                                    val comment = it[commentId.toString()] as CommentReplyViewData.Comment

                                    it[comment.commentId.toString()] = comment.copy(
                                            dislikeCount = comment.dislikeCount + 1
                                    )
                                } else {
                                    val comment = it[commentId.toString()] as CommentReplyViewData.ReplyComment

                                    // A dislikeCount of 2 becomes 3 under the same key.
                                    it[comment.commentId.toString()] = comment.copy(
                                            dislikeCount = comment.dislikeCount + 1
                                    )
                                }
                                // Emits all cached values after the dislike count is updated.
                                Observable.fromIterable(it.values).toList()
                            }
                }
    }
}
