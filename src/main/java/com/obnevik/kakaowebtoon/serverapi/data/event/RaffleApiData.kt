package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * A raffle prize the user won (MainGiftApi.getRaffleInfo). Every field defaults to null.
 */
@Serializable
data class RaffleApiData(
    val winningImage: String? = null,
    val receivedAt: String? = null,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
)
