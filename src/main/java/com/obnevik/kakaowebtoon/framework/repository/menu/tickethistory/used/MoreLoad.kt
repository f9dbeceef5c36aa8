/*
 * Defines the serializable "more load" row of the used-ticket history list, which carries a total
 * count and is keyed by its id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.jalvania.model.MoreLoadItem
import kotlinx.serialization.Serializable

@Serializable
internal data class MoreLoad (
    val id: String = "tickethistory.moreload.id",
    val totalCount: Int
) : TicketHistoryUsedViewData(TicketHistoryUsedHolderType.MORELOAD), MoreLoadItem
{
    // Returns id, so rows built with the default id all share one key.
    override val dataSourceKey: String
        get() {
        return id
    }

}
