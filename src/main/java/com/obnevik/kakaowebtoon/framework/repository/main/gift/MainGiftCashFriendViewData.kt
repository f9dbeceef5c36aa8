/*
 * Serializable CASH_FRIEND gift row carrying an optional totalCash string.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import kotlinx.serialization.Serializable

//캐시 적립하기 모듈
@Serializable
data class MainGiftCashFriendViewData(
    val totalCash: String? = null
) : MainGiftViewData(MainGiftHolderType.CASH_FRIEND) {

    /**
     * The key is a constant, so every instance reports the same dataSourceKey.
     */
    override val dataSourceKey: String
        get() {
        return "gift_cash_friend"
    }
}
