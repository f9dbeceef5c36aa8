package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload with none of them still deserializes, with isEnabled
 * false and the policy fields null.
 */
@Serializable
data class CashAddPurchaseViewData(
    val isEnabled: Boolean = false,
    val policyDesc: String? = null,         // 약관 내용
    val policyTitle: String? = null,        // 약관 제목
    val policyType: String? = null          // 약관 유형
) : CashAddViewData(
    holderType = CashAddHolderType.PURCHASE
) {
    // Computed getter so the key is not part of the serialized form.
    override val dataSourceKey: String
        get() = "cash.purchase"
}
