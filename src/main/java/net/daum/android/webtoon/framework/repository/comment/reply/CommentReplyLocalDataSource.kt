/*
 * Serves reply-comment lists from a file cache. FileCacheDataSource drives the storage, and this
 * class supplies the cache key prefix, the list element type and a Gson built for that type. Every
 * write, delete and vote action fails at once with a WebtoonException, so these actions give no
 * local result.
 */
package net.daum.android.webtoon.framework.repository.comment.reply

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyApiExtra

open class CommentReplyLocalDataSource : FileCacheDataSource<CommentReplyViewData, CommentReplyApiExtra>(), CommentReplyDataSource {

    override fun getCacheKey(repoKey: String): String {
        // For example, repoKey "123" gives the cache key "webtoon/comment/reply/123", so each repo
        // key maps to its own cache entry.
        return "webtoon/comment/reply/" + repoKey
    }

    override fun getCacheDataType(): TypeToken<List<CommentReplyViewData>> {
        return object : TypeToken<List<CommentReplyViewData>>() {}
    }

    override fun createGson(): Gson {
        // Registers SealedClassTypeAdapter for exactly the List type that getCacheDataType
        // returns, so that adapter handles the whole cached list.
        return GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<CommentReplyViewData>())
            .create()
    }

    override fun writeReplyComment(articleId: Long, articleType: ArticleType, commentId: Long, content: String): Single<ApiResponse<Void?>> {
        // Returns Single.error, so a subscriber gets onError with this WebtoonException and no
        // value. The other action methods below behave the same way.
        return Single.error(WebtoonException("writeReplyComment error"))
    }

    override fun removeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return Single.error(WebtoonException("removeComment error"))
    }

    override fun removeReply(commentId: Long): Single<ApiResponse<Void?>> {
        return Single.error(WebtoonException("removeReply error"))
    }

    override fun likeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return Single.error(WebtoonException("likeComment error"))
    }

    override fun dislikeComment(commentId: Long): Single<ApiResponse<Void?>> {
        return Single.error(WebtoonException("dislikeComment error"))
    }


}
