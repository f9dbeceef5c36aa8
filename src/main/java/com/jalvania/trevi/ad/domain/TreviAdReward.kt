package com.jalvania.trevi.ad.domain

/**
 * The reward of a reward ad: [rewardUnit] is "CASH" or "GOTCHA".
 */
data class TreviAdReward(
    val rewardUnit: String? = null,
    val rewardAmount: Int = 0
)
