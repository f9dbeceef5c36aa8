/*
 * Holds a request id and win price, defaulting to null and zero when not given.
 */
package com.obnevik.kakaowebtoon.serverapi.data.cash

data class CashFriendsCPVTrackData(
    val reqId: String? = null,
    val winPrice: Int = 0
)
