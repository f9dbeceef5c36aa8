/*
 * Serializable paging state for the charge history list: whether more data remains and how it
 * loaded.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class HomeTicketChargeHistoryMeta(override val noMoreData: Boolean, override val dataLoadType: DataLoadType): MoreLoadableMeta
