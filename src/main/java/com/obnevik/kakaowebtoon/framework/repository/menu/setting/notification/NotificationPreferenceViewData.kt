/*
 * Holds a user's notification toggles and a sleep-mode window as one serializable value that
 * implements Meta.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode payloads that omit any field,
 * and sleepModeFrom and sleepModeTo fall back to 0.
 */
@Serializable
data class NotificationPreferenceViewData(
    val notificationPreferenceId: String = "notification.preference.id",
    val marketingNotificationEnabled: Boolean = false,
    val emailRecommendNotificationEnabled: Boolean = false,
    val episodeUpdateNotificationEnabled: Boolean = false,
    val waitForFreeTicketUnlockedNotificationEnabled: Boolean = false,
    val notificationDuringNightEnabled: Boolean = false,
    val commentLikeNotificationEnabled: Boolean = false,
    val commentReplyNotificationEnabled: Boolean = false,
    val sleepModeFrom: Long = 0,
    val sleepModeTo: Long = 0,
    val sleepModeEnabled: Boolean = false,
    val createdDateTime: String? = null,
    val updatedDateTime: String? = null
) : Meta {
    /**
     * Keyed by notificationPreferenceId, so all instances that keep the default id share one key.
     */
    override val dataSourceKey: String
        get() = notificationPreferenceId
}
