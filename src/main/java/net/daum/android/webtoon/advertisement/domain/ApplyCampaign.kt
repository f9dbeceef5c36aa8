package net.daum.android.webtoon.advertisement.domain

/**
 * The answer to a campaign apply; token is sent back when the campaign is completed.
 */
data class ApplyCampaign(
    val alreadyComplete: Boolean? = false,
    val campaignId: Long = 0L,
    val contentUserId: Long = 0L,
    val id: Long = 0L,
    val status: String? = null,
    val token: String? = null,
)
