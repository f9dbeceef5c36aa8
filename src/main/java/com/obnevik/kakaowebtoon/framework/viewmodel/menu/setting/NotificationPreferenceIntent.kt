/*
 * Defines the notification settings screen's actions: loading preferences for a device, and
 * sending updates to either the notification or the sleep-mode settings, each with its own request
 * data.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRequestViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceSleepRequestViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class NotificationPreferenceIntent: ViewIntent {
    /**
     * forceLoad defaults to true and is passed unchanged to the use case along with deviceId.
     */
    data class LoadData(val forceLoad: Boolean = true, val deviceId: String): NotificationPreferenceIntent()
    data class PutNotification(val requestViewData: NotificationPreferenceRequestViewData): NotificationPreferenceIntent()
    data class PutSleepMode(val requestViewData: NotificationPreferenceSleepRequestViewData): NotificationPreferenceIntent()
}
