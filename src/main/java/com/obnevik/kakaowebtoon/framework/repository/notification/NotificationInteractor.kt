/*
 * Sends the device's push token and OS name to the server as a JSON body through the injected
 * notification API, handing the call to ApiHelper.enqueueWithRetry. Both outcomes are logged only
 * when the compile-time debug flag is on, so callers get no result or error back.
 */
package com.obnevik.kakaowebtoon.framework.repository.notification

import android.util.Log
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.NotificationApi
import com.obnevik.kakaowebtoon.serverapi.data.notification.NotificationApiData
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NotificationInteractor {

    private const val DEBUG = false

    /**
     * Resolved from Koin when the object is first used, so NotificationApi must be registered
     * before any call.
     */
    private val api = KoinJavaComponent.get<NotificationApi>(NotificationApi::class.java)

    fun sendDeviceInfo(deviceToken: String, os: String) {
        val body = buildJsonObject {
            put("token", deviceToken)
            put("os", os)
        }

        val call = api.setDeviceTokens(body)
        ApiHelper.enqueueWithRetry(call, object : Callback<NotificationApiData> {
            override fun onResponse(
                call: Call<NotificationApiData>,
                response: Response<NotificationApiData>,
            ) {
                if (DEBUG) Log.e("NotificationInteractor", "success")
            }

            override fun onFailure(call: Call<NotificationApiData>, t: Throwable) {
                if (DEBUG) Log.e("NotificationInteractor", "fail : ${t.message}")
            }
        })

    }
}
