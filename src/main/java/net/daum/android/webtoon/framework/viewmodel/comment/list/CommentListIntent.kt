/*
 * Defines the closed set of intents a comment-list view model receives: loading or paging
 * comments, deleting, writing, and liking or disliking one. Being sealed, a `when` over these can
 * be exhaustive.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class CommentListIntent : MviIntent {
    /**
     * Every field has a default, so DataLoad() means a non-forced first load for article 0, type
     * webtoon_ep, sorted by recommendation.
     */
    data class DataLoad(
        val forceUpdate: Boolean = false,
        val isMoreLoad: Boolean = false,
        val totalItemCount: Int = 0,
        val visibleItemCount: Int = 0,
        val firstVisibleItem: Int = 0,
        val extra: CommentListApiExtra = CommentListApiExtra(
            0L,
            ArticleType.webtoon_ep,
            CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
        ),
    ) : CommentListIntent()

    data class DataDelete(
        val articleId: Long,
        val commentId: Long,
    ) : CommentListIntent()

    /**
     * Has the same ids as DataDelete but is a distinct type, so handlers can tell the two apart.
     */
    data class DataDeleteRefresh(
        val articleId: Long,
        val commentId: Long,
    ) : CommentListIntent()

    /**
     * sortType is the only var here, so it can be changed after the intent is built.
     */
    data class DataWrite(
        val articleId: Long,
        val articleType: ArticleType,
        val content: String,
        val spoiler: Boolean,
        var sortType: CommentListViewModel.SortType,
    ) : CommentListIntent()

    data class DataLike(
        val articleId: Long,
        val commentId: Long,
    ) : CommentListIntent()

    data class DataDislike(
        val articleId: Long,
        val commentId: Long,
    ) : CommentListIntent()
}
