/*
 * Serializable list item with three flags, each false unless set; every instance reports one fixed
 * data source key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.jalvania.model.Item
import kotlinx.serialization.Serializable

@Serializable
data class CouponViewData(
    val additionalProp1: Boolean = false,
    val additionalProp2: Boolean = false,
    val additionalProp3: Boolean = false
): Item() {
    /**
     * The key is a constant, so instances with different flag values still share it.
     */
    override val dataSourceKey: String
        get() = "menu.coupon.id"
}
