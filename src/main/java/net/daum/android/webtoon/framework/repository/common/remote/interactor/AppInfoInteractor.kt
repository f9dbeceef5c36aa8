/*
 * Singleton that wraps the app-info API. Agreement lookup, creation and deletion, and push-state
 * updates each hand the caller's callback and a lambda that creates the request to
 * ApiHelper.checkResponse, and return the Disposable it gives back. sendAppInfo works differently:
 * it enqueues a Retrofit Call through ApiHelper.enqueueWithRetry and only logs failures, so
 * nothing about its result reaches the caller.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import android.util.Log
import io.reactivex.disposables.Disposable
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.AppInfo
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper.ApiResponseCallback
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper.ApiResponseVoidCallback
import net.daum.android.webtoon.framework.repository.common.remote.RetrofitApiFactory
import net.daum.android.webtoon.framework.repository.common.remote.api.AppInfoApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppInfoInteractor private constructor() {

    private val api: AppInfoApi = RetrofitApiFactory.instance.build(AppInfoApi::class.java)

    /**
     * The constructor is private, so the SingletonHolder companion, given the constructor
     * reference, is the way to get an instance.
     */
    companion object: SingletonHolder<AppInfoInteractor>(::AppInfoInteractor)

    fun getAgreement(UUID: String,
                     callback: ApiResponseCallback<Map<String, String>>): Disposable {
        return ApiHelper.checkResponse(callback) { api.getAgreement(UUID) }
    }

    fun createAgreement(appId: String,
                        callback: ApiResponseVoidCallback): Disposable {
        return ApiHelper.checkResponse(callback) { api.createAgreement(appId) }
    }

    fun deleteAgreement(appId: String,
                        callback: ApiResponseVoidCallback): Disposable {
        return ApiHelper.checkResponse(callback) { api.deleteAgreement(appId) }
    }

    fun sendAppInfo(token: String,
            appId: String,
            pushServiceCode: String,
            platformType: String,
            cabinetPushOnOffStr: String,
            recommendPushOnOffStr: String,
            nightPushOnOffStr: String,
            gidamooPushOnOffStr: String) {
        // The app version is written into this call rather than passed in, unlike in
        // modifyPushStateToServer. The ?.let skips the send entirely when the API method returns
        // null.
        api.appInfo(token, appId, pushServiceCode, "2.4.3", platformType, cabinetPushOnOffStr, recommendPushOnOffStr, nightPushOnOffStr, gidamooPushOnOffStr)?.let {
            ApiHelper.enqueueWithRetry(it, object : Callback<AppInfo> {
                // The response is ignored, so both success and HTTP error statuses end silently
                // here; only transport failures reach onFailure and get logged.
                override fun onResponse(call: Call<AppInfo>, response: Response<AppInfo>) {
                }
                override fun onFailure(call: Call<AppInfo>, t: Throwable) {
                    Logger.log(Log.ERROR, "fail : %s", t.message)
                }
            })
        }
    }

    fun modifyPushStateToServer(appId: String, appVersion: String,
                                cabinetPushOnOffStr: String, recommendPushOnOffStr: String, nightPushOnOffStr: String, gidamooPushOnOffStr: String,
                                token: String, callback: ApiResponseCallback<AppInfo>): Disposable {
        // The service code and platform are fixed here, while the app version comes from the
        // caller. The push on/off strings pass through exactly as given.
        return ApiHelper.checkResponse(callback) { api.appInfoBySingle(token, appId, "webtoon_gcm", appVersion, "android",
                cabinetPushOnOffStr, recommendPushOnOffStr, nightPushOnOffStr, gidamooPushOnOffStr) }
    }
}
