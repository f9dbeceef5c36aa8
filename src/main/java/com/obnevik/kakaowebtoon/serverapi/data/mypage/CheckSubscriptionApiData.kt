/*
 * Serializable pair of a subscribe flag and an Int id; absent fields decode as false and 0.
 */
package com.obnevik.kakaowebtoon.serverapi.data.mypage

import kotlinx.serialization.Serializable

@Serializable
data class CheckSubscriptionApiData(
    val subscribe: Boolean = false,
    val id: Int = 0,
)
