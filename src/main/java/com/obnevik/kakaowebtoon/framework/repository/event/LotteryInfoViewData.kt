/*
 * Serializable lottery reward info item, tagged with the INFO holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import kotlinx.serialization.Serializable

@Serializable
data class LotteryInfoViewData (
    val expired: Boolean = false,
    val expiresDateTime: String? = null,
    val received: Boolean = false,
    val rewardID: Long = 0,
    val theme: ThemeType = ThemeType.NONE,
    val isOnlyCash: Boolean = false
) : LotteryViewData(LotteryHolderType.INFO) {
    /**
     * The key comes from rewardID alone, so rewardID 42 gives "rewardID42" and items with the same
     * ID share a key.
     */
    override val dataSourceKey: String
        get() {
        return "rewardID$rewardID"
    }

}
