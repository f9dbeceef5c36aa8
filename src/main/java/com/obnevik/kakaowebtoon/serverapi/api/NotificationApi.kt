/*
 * Registers device tokens and updates user devices on the messaging service.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.notification.DataResultApiData
import com.obnevik.kakaowebtoon.serverapi.data.notification.NotificationApiData
import kotlinx.serialization.json.JsonObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@KWHost(type = KWHostType.API_SERVER)
interface NotificationApi {
    /**
     * Not a suspend function: it returns a Call that sends nothing until the caller executes or
     * enqueues it, and its result is not wrapped in ApiResult.
     */
    @POST("messaging/v1/device-tokens")
    fun setDeviceTokens(
       @Body jsonObject: JsonObject
    ): Call<NotificationApiData>

    @POST("messaging/v1/user-devices")
    suspend fun updateUserDevices(): Response<ApiResult<DataResultApiData>>
}
