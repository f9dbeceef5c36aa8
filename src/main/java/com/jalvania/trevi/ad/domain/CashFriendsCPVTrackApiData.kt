package com.jalvania.trevi.ad.domain

/**
 * The ad server's answer to a video progress report ([actType] is the step reported).
 */
data class CashFriendsCPVTrackApiData(
    val result: String? = null,
    val actType: String? = null,
    val message: String? = null
)
