/*
 * Serializable ModelPack of cash-history add view data, where decoding requires the list while
 * absent meta defaults to null.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack
import kotlinx.serialization.Serializable

@Serializable
data class CashHistoryAddPack(
    val cashHistoryAddViewData: List<CashHistoryAddViewData>,
    val cashHistoryAddMeta: CashHistoryAddMeta? = null
) : ModelPack
