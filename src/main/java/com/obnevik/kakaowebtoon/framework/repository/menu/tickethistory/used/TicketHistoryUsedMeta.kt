/*
 * Paging state for the used-ticket history list: whether loading should stop, a page number, and
 * the load type that carries the next offset.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class TicketHistoryUsedMeta(override val noMoreData: Boolean = false,
                                 val page: Int = 0,
                                 override val dataLoadType: DataLoadType) : MoreLoadableMeta
