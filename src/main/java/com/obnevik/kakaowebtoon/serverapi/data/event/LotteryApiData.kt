/*
 * Holds a lottery draw's state. Every field has a default, so omitted keys decode as false, null
 * or 0. It is not a data class, so equality compares references.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
class LotteryApiData(
    val expired: Boolean = false,
    val expiresDateTime: String? = null,
    val luckyDraw: LuckyDraw? = null,
    val received: Boolean = false,
    val result: Result? = null,
    val rewardID: Long = 0
)
