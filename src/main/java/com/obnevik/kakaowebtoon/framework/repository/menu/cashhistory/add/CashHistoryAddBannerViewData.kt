/*
 * Serializable banner row for the cash-history add list, tagged BANNER and carrying auto-pay state
 * and benefit ratio.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import kotlinx.serialization.Serializable

@Serializable
data class CashHistoryAddBannerViewData(
    val bannerId: String = "cash.history.add.banner.id",
    val autoPayInUse: Boolean = false,
    val autoPayBenefitRatio: Int = 0
): CashHistoryAddViewData(
    typeCash = CashHistoryAddHolderType.BANNER
) {
    /**
     * The key is the banner id itself.
     */
    override val dataSourceKey: String
        get() {
        return bannerId
    }
}
