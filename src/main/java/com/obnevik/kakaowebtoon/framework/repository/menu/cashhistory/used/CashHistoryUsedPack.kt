/*
 * Serializable ModelPack that pairs a list of used-cash history view items with optional meta.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack
import kotlinx.serialization.Serializable

/**
 * The meta defaults to null, so decoding accepts input without it.
 */
@Serializable
data class CashHistoryUsedPack(
    val cashHistoryUsedViewData: List<CashHistoryUsedViewData>,
    val cashHistoryUsedMeta: CashHistoryUsedMeta? = null
): ModelPack
