/*
 * Serializable empty-state entry for the used cash history list, created with the EMPTY holder
 * type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import kotlinx.serialization.Serializable

@Serializable
data class CashHistoryUsedEmptyViewData(
    val emptyId: String = "cash.history.used.empty.id",
    val emptyText: String? = null,
): CashHistoryUsedViewData(
    typeCash = CashHistoryUsedHolderType.EMPTY
) {
    /**
     * Key is emptyId, so instances keeping the default id share one key.
     */
    override val dataSourceKey: String
        get() {
        return emptyId
    }
}
