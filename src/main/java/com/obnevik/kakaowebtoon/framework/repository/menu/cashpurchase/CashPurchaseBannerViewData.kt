/*
 * Holds one serializable banner entry of the cash purchase list, marked with the BANNER holder
 * type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

@Serializable
data class CashPurchaseBannerViewData(
    val id: String,
    val displayDesc: String? = null,
    val displaySubDesc: String? = null,
    val displayOrder: String? = null,
    val bannerImageUrl: String? = null,
    val bannerThumbnailUrl: String? = null,
    val linkUrl: String? = null
): CashPurchaseViewData(CashPurchaseHolderType.BANNER) {
    override val dataSourceKey: String
        get() {
        // For example, id "42" yields the key "B42".
        return "B$id"
    }
}
