/*
 * Serializable paging metadata for loading more cash-history entries; noMoreData defaults to false
 * and cursor to null.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

/**
 * dataLoadType has no default, so every constructor call and every decoded payload must supply it.
 */
@Serializable
data class CashHistoryAddMeta(
    override val noMoreData: Boolean = false,
    val cursor: String? = null,
    override val dataLoadType: DataLoadType
): MoreLoadableMeta
