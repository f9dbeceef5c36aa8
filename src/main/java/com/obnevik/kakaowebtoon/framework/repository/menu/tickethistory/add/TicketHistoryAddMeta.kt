/*
 * Paging state for the ticket usage history list.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

/**
 * page defaults to 0 and noMoreData to false; dataLoadType has no default.
 */
@Serializable
data class TicketHistoryAddMeta(
    override val noMoreData: Boolean = false,
    val page: Int = 0,
    override val dataLoadType: DataLoadType
) : MoreLoadableMeta
