/*
 * Copies a notification settings object field by field into the shared CommonPref store, which is
 * looked up on first use rather than when the object loads. A null argument writes nothing.
 */
package com.obnevik.kakaowebtoon.framework.pref

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceViewData

object PreferenceHelper {
    /**
     * Injection is lazy, so the CommonPref instance is only resolved when pref is first read.
     */
    private val prefLazy = KoinHelper.inject(CommonPref::class.java)
    private val pref: CommonPref
        get() = prefLazy.value

    fun setNotificationPreference(data: NotificationPreferenceViewData?) {
        data?.let {
            pref.nightTimeNotification = it.notificationDuringNightEnabled
            pref.ticketNotification = it.waitForFreeTicketUnlockedNotificationEnabled
            pref.marketingNotification = it.marketingNotificationEnabled
            pref.emailNotification = it.emailRecommendNotificationEnabled
            pref.episodeUpdateNotification = it.episodeUpdateNotificationEnabled
            pref.likeComment = it.commentLikeNotificationEnabled
            pref.likeReply = it.commentReplyNotificationEnabled


            pref.sleepModeGlobal = data.sleepModeEnabled
            // Start and end are written only while sleep mode is on, so turning it off keeps the
            // previously saved window in the store.
            if (data.sleepModeEnabled) {
                pref.sleepModeGlobalStart = data.sleepModeFrom.toString()
                pref.sleepModeGlobalEnd = data.sleepModeTo.toString()
            }
        }
    }
}
