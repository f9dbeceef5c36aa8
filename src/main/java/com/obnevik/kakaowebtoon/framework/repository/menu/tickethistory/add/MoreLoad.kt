/*
 * Holds the "load more" row at the end of the added-ticket history list, keyed by its id, which
 * defaults to one fixed string.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.jalvania.model.MoreLoadItem
import kotlinx.serialization.Serializable

@Serializable
data class MoreLoad(
        val id: String = "tickethistory.add.moreload.id",
        val totalCount : Int
): TicketHistoryAddViewData(type = TicketHistoryAddHolderType.MORELOAD), MoreLoadItem {
    override val dataSourceKey: String
        get() = id
}
