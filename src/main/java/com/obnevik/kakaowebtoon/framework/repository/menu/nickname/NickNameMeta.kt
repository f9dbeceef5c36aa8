/*
 * Serializable paging state for nickname data: a cursor, a no-more-data flag and the load type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

/**
 * Only dataLoadType must be supplied, because noMoreData defaults to false and cursor to null.
 */
@Serializable
data class NickNameMeta(
    override val noMoreData: Boolean = false,
    val cursor: String? = null,
    override val dataLoadType: DataLoadType
) : MoreLoadableMeta
