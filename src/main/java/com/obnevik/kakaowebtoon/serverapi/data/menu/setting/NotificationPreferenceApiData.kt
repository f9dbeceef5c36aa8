/*
 * Holds a user's notification settings as a serializable record of on/off flags, an optional
 * sleepMode value and two timestamps kept as raw strings.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.setting

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from decoded JSON become false or null instead of
 * failing deserialization.
 */
@Serializable
data class NotificationPreferenceApiData(
    val marketingNotificationEnabled: Boolean = false,
    val episodeUpdateNotificationEnabled: Boolean = false,
    val waitForFreeTicketUnlockedNotificationEnabled: Boolean = false,
    val notificationDuringNightEnabled: Boolean = false,
    val commentLikeNotificationEnabled: Boolean = false,
    val commentReplyNotificationEnabled: Boolean = false,
    val emailRecommendNotificationEnabled: Boolean = false,
    val sleepMode: SleepMode? = null,
    val createdDateTime: String? = null,
    val updatedDateTime: String? = null
)
