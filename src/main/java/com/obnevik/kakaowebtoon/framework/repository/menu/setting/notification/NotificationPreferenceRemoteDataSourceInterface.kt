/*
 * Declares the remote contract for notification preferences: two updates and one fetch. Each
 * method suspends and returns NotificationPreferenceViewData, which is the type this contract
 * binds to RemoteViewDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface NotificationPreferenceRemoteDataSourceInterface : RemoteViewDataSource<NotificationPreferenceViewData> {
    suspend fun putNotification(requestViewData: NotificationPreferenceRequestViewData): NotificationPreferenceViewData
    suspend fun putSleep(requestViewData: NotificationPreferenceSleepRequestViewData): NotificationPreferenceViewData
    suspend fun getNotificationPreference(deviceId: String): NotificationPreferenceViewData
}
