/*
 * Serializable view data for one banner (display text, order, image URLs and link), registered
 * under the BANNER holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class CashAddBannerViewData(
    val id: String,
    val displayDesc: String? = null,
    val displaySubDesc: String? = null,
    val displayOrder: String? = null,
    val bannerImageUrl: String? = null,
    val bannerThumbnailUrl: String? = null,
    val linkUrl: String? = null
) : CashAddViewData(CashAddHolderType.BANNER) {
    /**
     * The key is the id with a "B" prefix, so id "7" gives "B7".
     */
    override val dataSourceKey: String
        get() = "B$id"
}
