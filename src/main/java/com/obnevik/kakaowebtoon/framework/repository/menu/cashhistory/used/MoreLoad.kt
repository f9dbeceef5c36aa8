/*
 * A load-more row for the used-cash list that carries the total count.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.model.MoreLoadItem
import kotlinx.serialization.Serializable

@Serializable
data class MoreLoad(
    val id: String = "cash.history.used.moreload.id",
    val totalCount: Int
) : CashHistoryUsedViewData(CashHistoryUsedHolderType.MORELOAD), MoreLoadItem {
    /**
     * Keyed by id, so rows built with the default id share one key.
     */
    override val dataSourceKey: String
        get() = id
}
