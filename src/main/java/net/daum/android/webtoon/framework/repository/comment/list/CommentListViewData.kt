/*
 * Holds one comment row of a comment list as an immutable value. Every field has a default, so a
 * row can be built with only some fields set. The row is keyed for its data source by its comment
 * id.
 */
package net.daum.android.webtoon.framework.repository.comment.list

import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.util.CommentUtils

data class CommentListViewData(
    val commentId: Long = 0L,
    val articleId: Long = 0L,
    val articleType: ArticleType = ArticleType.webtoon_ep,
    val subject: String? = null,
    val daumName: String? = null,
    val childCount: Int = 0,
    val likeCount: Int = 0,
    val dislikeCount: Int = 0,
    val regDate: String? = null,
    val content: String? = null,
    val isSpoiler: Boolean = false,
    val isMine: Boolean = false,
    val isBest: Boolean = false,
    val isWithdraw: Boolean = false,
    val isTemporary: Boolean = false,
    val totalCount: Int = 0
) : ViewData() {

    /**
     * The key is the decimal text of commentId. Rows built without an id all get the key "0" and
     * so share one key.
     */
    override val dataSourceKey: String get() {
        return commentId.toString()
    }

    fun getReplaceHestiaContent(): String? {

        // Passes content on to CommentUtils unchanged, even when it is null, and returns that
        // helper's result.
        return CommentUtils.getReplaceHestiaContent(content)
    }
}
