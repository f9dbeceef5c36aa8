/*
 * Serializable "load more" row, tagged with the MORELOAD holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.jalvania.model.MoreLoadItem
import kotlinx.serialization.Serializable

@Serializable
data class MoreLoad(
    val id: String = ID,
    val totalCount: Int = 0
) : CashHistoryAddViewData(CashHistoryAddHolderType.MORELOAD), MoreLoadItem {

    /**
     * Rows that keep the default id share one key whatever their totalCount.
     */
    override val dataSourceKey: String
        get() = id

    companion object {
        private const val ID = "cash.history.add.moreload.id"
    }
}
