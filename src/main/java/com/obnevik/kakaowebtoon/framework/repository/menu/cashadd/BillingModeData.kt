/*
 * Holds an optional billing mode as serializable cash-add data of holder type NO_VIEW_DATA.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class BillingModeData(
    val mode: String? = null
) : CashAddViewData(CashAddHolderType.NO_VIEW_DATA) {
    /**
     * The key is fixed, so every instance shares it whatever its mode.
     */
    override val dataSourceKey: String
        get() = "cash.billing.mode"
}
