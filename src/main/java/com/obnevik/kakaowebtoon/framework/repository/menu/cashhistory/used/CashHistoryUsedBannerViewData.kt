/*
 * Serializable view data for a banner row in the used cash history list, tagged with the BANNER
 * holder type; every field has a default.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import kotlinx.serialization.Serializable

@Serializable
data class CashHistoryUsedBannerViewData(
    val bannerId: String = "cash.history.add.banner.id",
    val autoPayInUse: Boolean = false,
    val autoPayBenefitRatio: Int = 0
) : CashHistoryUsedViewData(CashHistoryUsedHolderType.BANNER) {
    /**
     * The key comes from bannerId alone.
     */
    override val dataSourceKey: String
        get() = bannerId
}
