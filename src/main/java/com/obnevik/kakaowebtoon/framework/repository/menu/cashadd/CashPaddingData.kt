/*
 * Serializable cash-add item carrying an id and padding, typed with the NO_VIEW_DATA holder.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class CashPaddingData(
    val id: Int = 0,
    val padding: Int = 0
) : CashAddViewData(holderType = CashAddHolderType.NO_VIEW_DATA) {

    override val dataSourceKey: String
        get() {
        // Id 7 yields cash.padding7; equal ids give equal keys.
        return "cash.padding$id"
    }
}
