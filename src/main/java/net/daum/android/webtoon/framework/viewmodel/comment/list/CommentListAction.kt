/*
 * Defines every action the comment list can issue as an immutable data class under the sealed
 * CommentListAction, which implements MviAction. Because the hierarchy is sealed, a `when` over
 * these actions can be checked for exhaustiveness.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class CommentListAction : MviAction {
    data class DataLoad(val forceUpdate: Boolean, val extra: CommentListApiExtra) : CommentListAction()
    /**
     * Pairs the list's scroll counts (total, visible, first visible index) with the same request
     * parameters that DataLoad carries.
     */
    data class DataMoreLoad(val forceUpdate: Boolean, val totalItemCount: Int, val visibleItemCount: Int, val firstVisibleItem: Int, val extra: CommentListApiExtra) : CommentListAction()
    data class DataDelete(val articleId: Long, val commentId: Long) : CommentListAction()
    data class DataDeleteRefresh(val articleId: Long, val commentId: Long) : CommentListAction()
    data class DataWrite(val articleId: Long, val articleType: ArticleType, val content: String, val spoiler: Boolean, val sortType: CommentListViewModel.SortType) : CommentListAction()
    data class DataLike(val articleId: Long, val commentId: Long) : CommentListAction()
    data class DataDislike(val articleId: Long, val commentId: Long) : CommentListAction()
}
