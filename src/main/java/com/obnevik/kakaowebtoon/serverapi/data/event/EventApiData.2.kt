package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * Event data root container.
 */
@Serializable
data class EventApiData(
    val top: Top? = null,
    val rewardModule: RewardModule? = null,
    val missionModule: MissionModule? = null,
    val imageModule: ImageModule? = null,
    val notificationConsentModule: NotificationConsentModule? = null,
    val commentModule: CommentModule? = null,
    val contentRecommendationModule: ContentRecommendationModule? = null,
    val videoModule: VideoModule? = null,
    val buttonModule: ButtonModule? = null,
    val bottom: Bottom? = null,
    val available: Boolean = false,
    val shareModule: ShareModule? = null,
    val unionModule: UnionModule? = null,
    val questCampaignId: Long = 0L,
    val responseDateTime: String? = null
) {

    /**
     * Every field defaults to null, so a payload that omits any key still decodes. A missing
     * missions key gives null rather than an empty list, so callers must handle both.
     */
    @Serializable
    data class Attendance(
        val description: String? = null,
        val title: String? = null,
        val missions: ArrayList<Mission>? = null
    )

}
