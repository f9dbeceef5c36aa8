/*
 * Keeps a device's notification settings in step with the server by sending each remote read or
 * write through the inherited getMeta, which receives the single server reply wrapped in a
 * one-element list. CommonPref holds the local switches and is the state shared between methods.
 * pushOn and nightPushOn turn flags on in CommonPref first, and only then call syncNotification,
 * which copies those flags into a request and sends it.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

class NotificationPreferenceRepository(
    private val remoteDataSource: NotificationPreferenceRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) :
    ModelRepository<Item, NotificationPreferenceViewData>(cacheDataSource) {

    override fun repoKeyPrefix(): String = "menu:setting:notification"

    /**
     * Passes the caller's repoKey and forceLoad unchanged to getMeta; the loader lambda wraps the
     * one remote result in a list, the shape getMeta takes.
     */
    suspend fun getNotificationPreference(
        repoKey: String,
        deviceId: String,
        forceLoad: Boolean
    ): NotificationPreferenceViewData? {
        return getMeta(repoKey, forceLoad) {
            listOf(remoteDataSource.getNotificationPreference(deviceId))
        }
    }

    suspend fun putNotification(requestViewData: NotificationPreferenceRequestViewData): NotificationPreferenceViewData? {
        // Sends the changed switches under the shared getRepoKey() key with cacheIsDirty set, and
        // returns whatever getMeta yields from the server's reply.
        return getMeta(getRepoKey(), cacheIsDirty = true) {
            listOf(remoteDataSource.putNotification(requestViewData))
        }
    }

    suspend fun putSleep(requestViewData: NotificationPreferenceSleepRequestViewData): NotificationPreferenceViewData? {
        return getMeta(getRepoKey(), cacheIsDirty = true) {
            listOf(remoteDataSource.putSleep(requestViewData))
        }
    }

    suspend fun syncNotification(): NotificationPreferenceViewData? {
        val pref = CommonPref.get()
        return getMeta(getRepoKey(), cacheIsDirty = true) {
            // Arguments are positional, so their order must match the constructor: likeComment
            // goes to commentLike, likeReply to commentReply, nightTimeNotification to
            // notificationDuringNight, ticketNotification to waitForFreeTicket and
            // emailNotification to emailRecommend. Reordering either side silently swaps settings.
            val data = NotificationPreferenceRequestViewData(
                pref.likeComment,
                pref.likeReply,
                pref.episodeUpdateNotification,
                pref.marketingNotification,
                pref.nightTimeNotification,
                pref.ticketNotification,
                pref.emailNotification
            )
            listOf(remoteDataSource.putNotification(data))
        }
    }

    suspend fun pushOn(): NotificationPreferenceViewData? {
        // These writes must come before syncNotification, because it reads the same flags to build
        // the request. deviceNotification stays local, since the request has no field for it.
        CommonPref.get().apply {
            deviceNotification = true
            episodeUpdateNotification = true
            marketingNotification = true
            ticketNotification = true
            likeComment = true
            likeReply = true
        }
        return syncNotification()
    }

    suspend fun nightPushOn(): NotificationPreferenceViewData? {
        CommonPref.get().apply {
            deviceNotification = true
            marketingNotification = true
            nightTimeNotification = true
        }
        return syncNotification()
    }

    /**
     * Example: if only commentReplyNotificationEnabled is true, the result is true. A null result
     * from getNotificationPreference gives false.
     */
    suspend fun isNotificationEnabled(forceLoad: Boolean, deviceId: String): Boolean {
        val notificationPreference = getNotificationPreference(getRepoKey(), deviceId, forceLoad)
        return if (notificationPreference != null) {
            notificationPreference.episodeUpdateNotificationEnabled or
                    notificationPreference.marketingNotificationEnabled or
                    notificationPreference.emailRecommendNotificationEnabled or
                    notificationPreference.notificationDuringNightEnabled or
                    notificationPreference.waitForFreeTicketUnlockedNotificationEnabled or
                    notificationPreference.commentLikeNotificationEnabled or
                    notificationPreference.commentReplyNotificationEnabled
        } else {
            false
        }
    }
}
