package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * The bottom field has no default, so decoding fails when it is missing from the payload.
 */
@Serializable
data class EventApiData(
    private val bottom: Bottom
) {
    // Event availability period and notice texts; every field is optional in the payload.
    @Serializable
    data class Bottom(
        val id: Long = 0,
        val availableFromDateTime: String? = null,
        val availableToDateTime: String? = null,
        val rewardNotice: String? = null,
        val detailNotice: String? = null
    ) {
        companion object
    }

}
