/*
 * Holds comment-list request parameters as a value type. Omitted fields default to articleId -1,
 * ArticleType.webtoon_ep and SORT_TYPE_REGISTERED.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import net.daum.android.webtoon.framework.constant.ArticleType

data class CommentListApiExtra(val articleId: Long = -1, val articleType: ArticleType = ArticleType.webtoon_ep, val sortType: CommentListViewModel.SortType = CommentListViewModel.SortType.SORT_TYPE_REGISTERED)
