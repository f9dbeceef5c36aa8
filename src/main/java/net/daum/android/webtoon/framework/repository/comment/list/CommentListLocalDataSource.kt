/*
 * Keeps the comment list in a file cache through FileCacheDataSource, and answers every comment
 * action with a fixed result instead of doing any work. The cache entry holds a
 * List<CommentListViewData>. createGson registers SealedClassTypeAdapter for exactly the type that
 * getCacheDataType returns, so these two methods must be changed together.
 */
package net.daum.android.webtoon.framework.repository.comment.list

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListApiExtra

class CommentListLocalDataSource : FileCacheDataSource<CommentListViewData, CommentListApiExtra>(),
    CommentListDataSource {

    /**
     * repoKey is ignored, so every repo key maps to this one cache entry.
     */
    override fun getCacheKey(repoKey: String): String = "webtoon/comment/list"

    /**
     * An anonymous TypeToken subclass keeps the generic element type at runtime, which a plain
     * class literal would lose to type erasure.
     */
    override fun getCacheDataType(): TypeToken<List<CommentListViewData>> =
        object : TypeToken<List<CommentListViewData>>() {}

    override fun createGson(): Gson {
        val builder = GsonBuilder()
        // The adapter is bound to the full list type, not to single elements, so it matches only
        // when Gson handles a List<CommentListViewData>.
        builder.registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<CommentListViewData>())
        return builder.create()
    }

    /**
     * The comment actions below do no file work and fail with a WebtoonException (the best
     * comments are an empty list); only list caching is local here.
     */
    override fun likeComment(commentId: Long): Single<ApiResponse<Void?>> = Single.error(WebtoonException("likeComment error"))

    /**
     * The arguments are never read, so the same error is returned for any input.
     */
    override fun writeComment(articleId: Long, articleType: ArticleType, content: String, spoiler: Boolean): Single<ApiResponse<Void?>> = Single.error(WebtoonException("writeComment error"))

    override fun removeComment(commentId: Long): Single<ApiResponse<Void?>> = Single.error(WebtoonException("removeComment error"))

    override fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>> = Single.error(WebtoonException("dislikeComment error"))

    override fun getBestCommentData(episodeId: Long, articleType: ArticleType): Single<List<CommentListViewData>> = Single.just(emptyList())

}
