/*
 * Serializable paging marker appended after the history rows, recording whether the last page was
 * reached and the offset load type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class HomeTicketUseHistoryMeta(
    override val noMoreData: Boolean,
    override val dataLoadType: DataLoadType
): MoreLoadableMeta
