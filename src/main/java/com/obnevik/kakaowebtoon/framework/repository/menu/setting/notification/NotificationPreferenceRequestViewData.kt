/*
 * Request body holding seven notification switches, each false unless it is passed in.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.jalvania.model.Model

data class NotificationPreferenceRequestViewData(
    val commentLikeNotificationEnabled: Boolean = false,
    val commentReplyNotificationEnabled: Boolean = false,
    val episodeUpdateNotificationEnabled: Boolean = false,
    val marketingNotificationEnabled: Boolean = false,
    val notificationDuringNightEnabled: Boolean = false,
    val waitForFreeTicketUnlockedNotificationEnabled: Boolean = false,
    val emailRecommendNotificationEnabled: Boolean = false
) : Model {
    /**
     * Every instance returns the same fixed key, whatever its switch values.
     */
    override val dataSourceKey: String
        get() = "notification.data"
}
