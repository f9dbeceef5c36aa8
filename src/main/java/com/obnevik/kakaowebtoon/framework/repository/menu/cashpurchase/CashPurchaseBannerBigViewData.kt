/*
 * Serializable big-banner entry whose holder type is fixed to BANNER_BIG; only id is required when
 * decoding.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

@Serializable
data class CashPurchaseBannerBigViewData(
    val id: String,
    val type: String? = null,
    val remainDate: String? = null
) : CashPurchaseViewData(CashPurchaseHolderType.BANNER_BIG) {
    /**
     * Prefixes id with "BB": id "7" gives "BB7".
     */
    override val dataSourceKey: String
        get() = "BB$id"
}
