/*
 * Serializable paging metadata for reply lists, recording whether more data remains and which load
 * type produced the current data.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class CommentReplyMeta(
    override val noMoreData: Boolean,
    override val dataLoadType: DataLoadType,
): MoreLoadableMeta
