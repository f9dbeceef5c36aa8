/*
 * Holds one lottery prize's display details as a serializable content entry; every field has a
 * default, so decoding tolerates missing keys.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import kotlinx.serialization.Serializable

@Serializable
data class LotteryContentViewData(
    val prizeId: Long = 0,
    val expirationType: String? = null,
    val expirationValue: String? = null,
    val expiresDateTime: String? = null,
    val quantity: Long = 0,
    val itemName: String? = null,
    val receivedDateTime: String? = null,
    val scrollImage: String? = null,
    val winningImage: String? = null,
    val thumbnailImage: String? = null,
    val itemType: LotteryType = LotteryType.NONE
) : LotteryViewData(LotteryHolderType.CONTENT) {
    override val dataSourceKey: String
        get() {
        // Prize 42 yields "LotteryPrize42"; entries with the same prize id, including the default
        // 0, get the same key.
        return "LotteryPrize$prizeId"
    }
}
