/*
 * Serializable placeholder row for the cash-history add list, tagged EMPTY with optional text; its
 * key is the empty id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import kotlinx.serialization.Serializable

@Serializable
data class CashHistoryAddEmptyViewData(
    val emptyId: String = "cash.history.used.empty.id",
    val emptyText: String? = null
): CashHistoryAddViewData(
    typeCash = CashHistoryAddHolderType.EMPTY
) {
    override val dataSourceKey: String
        get() {
        return emptyId
    }
}
