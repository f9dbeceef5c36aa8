package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
class EventApiData {
    /**
     * All fields default to null, so missing JSON keys decode as null rather than failing.
     */
    @Serializable
    data class RewardModule (
        val rewards: ArrayList<RewardWarp>? = null,
        val missionProgress: MissionProgress? = null,
    )

    @Serializable
    data class RewardWarp (
        val missionTitle: String? = null,
        val rewardTitle: String? = null,
        val reward: Reward? = null,
        val missionProgress: MissionProgress? = null,
    )
}
