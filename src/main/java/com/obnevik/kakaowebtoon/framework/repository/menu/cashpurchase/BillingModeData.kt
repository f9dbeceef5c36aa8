/*
 * Serializable holder for an optional billing mode string, tagged with a fixed key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class BillingModeData(val mode: String? = null) :
    Meta {
    /**
     * Every instance reports this same key, whatever its mode value.
     */
    override val dataSourceKey: String
        get() = "cash.billing.mode"
}
