/*
 * Serializable pagination state for the cash-used history, recording whether more pages exist, an
 * optional cursor, and the next load type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class CashHistoryUsedMeta(
    override val noMoreData: Boolean = false,
    val cursor: String? = null,
    override val dataLoadType: DataLoadType): MoreLoadableMeta
