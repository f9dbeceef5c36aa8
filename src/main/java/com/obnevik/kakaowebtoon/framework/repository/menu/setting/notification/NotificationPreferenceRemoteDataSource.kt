/*
 * Sends notification and sleep-mode preference changes to the server and reads the current
 * preferences back, all through NewsApi. Each call looks up NewsApi from Koin inside its request
 * lambda. Each of the three suspend methods gives ApiHelper.checkCoroutineResponse two blocks: a
 * call that builds or fetches the request, and a success block that passes the response's result
 * to convertApiDataToViewData. So every path ends in the same NotificationPreferenceViewData
 * mapping.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.NotificationPreferenceApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent

class NotificationPreferenceRemoteDataSource : NotificationPreferenceRemoteDataSourceInterface {
    /**
     * Sends all seven notification toggles together as one JSON body, so callers must supply every
     * flag, not only the one that changed.
     */
    override suspend fun putNotification(requestViewData: NotificationPreferenceRequestViewData): NotificationPreferenceViewData {
        return ApiHelper.checkCoroutineResponse(
                call = {
                    val newsApi: NewsApi = KoinJavaComponent.get<NewsApi>(NewsApi::class.java)
                    newsApi.putNotificationPreferences(buildJsonObject {
                        with(requestViewData) {
                            // The device id is taken from KWAppVersion.appId, not from the request
                            // object; putSleep, by contrast, uses the deviceId carried in its
                            // request.
                            put("deviceId", KWAppVersion.appId)
                            put("commentLikeNotificationEnabled", commentLikeNotificationEnabled)
                            put("commentReplyNotificationEnabled", commentReplyNotificationEnabled)
                            put("episodeUpdateNotificationEnabled", episodeUpdateNotificationEnabled)
                            put("marketingNotificationEnabled", marketingNotificationEnabled)
                            put("notificationDuringNightEnabled", notificationDuringNightEnabled)
                            put("waitForFreeTicketUnlockedNotificationEnabled", waitForFreeTicketUnlockedNotificationEnabled)
                            put("emailRecommendNotificationEnabled", emailRecommendNotificationEnabled)
                        }
                    })
                },
                success = {
                    convertApiDataToViewData(it.result)
                })
    }

    /**
     * Updates only the sleep-mode window and its on/off flag, yet returns the full preference set
     * produced by the shared mapper.
     */
    override suspend fun putSleep(requestViewData: NotificationPreferenceSleepRequestViewData): NotificationPreferenceViewData {
        return ApiHelper.checkCoroutineResponse(
                call = {
                    val newsApi: NewsApi = KoinJavaComponent.get<NewsApi>(NewsApi::class.java)
                    newsApi.putSleepModePreferences(buildJsonObject {
                        with(requestViewData) {
                            put("deviceId", deviceId)
                            put("enabled", enabled)
                            // The request's start and end go out under the keys "from" and "to".
                            // They come back through sleepMode.from and sleepMode.to as
                            // sleepModeFrom and sleepModeTo.
                            put("from", start)
                            put("to", end)
                        }
                    })
                },
                success = {
                    convertApiDataToViewData(it.result)
                })
    }

    /**
     * Unlike putNotification, the device id here is supplied by the caller.
     */
    override suspend fun getNotificationPreference(deviceId: String): NotificationPreferenceViewData {
        return ApiHelper.checkCoroutineResponse(
                call = {
                    val newsApi: NewsApi = KoinJavaComponent.get<NewsApi>(NewsApi::class.java)
                    newsApi.getNotificationPreferences(deviceId)
                },
                success = {
                    convertApiDataToViewData(it.result)
                })
    }

    fun convertApiDataToViewData(apiData: NotificationPreferenceApiData?): NotificationPreferenceViewData {
        // A missing result throws WebtoonException rather than producing an all-default view
        // object.
        apiData ?: throw WebtoonException("No Api data")
        return apiData.run {
            NotificationPreferenceViewData(
                    marketingNotificationEnabled = marketingNotificationEnabled,
                    emailRecommendNotificationEnabled = emailRecommendNotificationEnabled,
                    episodeUpdateNotificationEnabled = episodeUpdateNotificationEnabled,
                    waitForFreeTicketUnlockedNotificationEnabled = waitForFreeTicketUnlockedNotificationEnabled,
                    notificationDuringNightEnabled = notificationDuringNightEnabled,
                    commentLikeNotificationEnabled = commentLikeNotificationEnabled,
                    commentReplyNotificationEnabled = commentReplyNotificationEnabled,
                    sleepModeFrom = sleepMode?.from ?: 0L,
                    sleepModeTo = sleepMode?.to ?: 0L,
                    sleepModeEnabled = sleepMode?.enabled ?: false)
        }
    }

}
