/*
 * Serializable paging meta for comment lists that records whether more data remains and which
 * DataLoadType produced the page.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class CommentListMeta(
    override val noMoreData: Boolean,
    override val dataLoadType: DataLoadType
) : MoreLoadableMeta
