package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a response missing any key still decodes: absent modules become
 * null, available becomes false, and questCampaignId becomes 0L. Those values are
 * indistinguishable from ones the server sends explicitly.
 */
@Serializable
data class EventApiData(
    @SerialName("top")
    val top: Top? = null,
    @SerialName("rewardModule")
    val rewardModule: RewardModule? = null,
    @SerialName("missionModule")
    val missionModule: MissionModule? = null,
    @SerialName("imageModule")
    val imageModule: ImageModule? = null,
    @SerialName("notificationConsentModule")
    val notificationConsentModule: NotificationConsentModule? = null,
    @SerialName("commentModule")
    val commentModule: CommentModule? = null,
    @SerialName("contentRecommendationModule")
    val contentRecommendationModule: ContentRecommendationModule? = null,
    @SerialName("videoModule")
    val videoModule: VideoModule? = null,
    @SerialName("buttonModule")
    val buttonModule: ButtonModule? = null,
    @SerialName("bottom")
    val bottom: Bottom? = null,
    @SerialName("available")
    val available: Boolean = false,
    @SerialName("shareModule")
    val shareModule: ShareModule? = null,
    @SerialName("unionModule")
    val unionModule: UnionModule? = null,
    @SerialName("questCampaignId")
    val questCampaignId: Long = 0L,
    @SerialName("responseDateTime")
    val responseDateTime: String? = null,
)
