/*
 * Reads, registers and deletes the user's registered devices through AuthApi. Each call is wrapped
 * in ApiHelper.checkCoroutineResponse, and a successful response's result goes through
 * convertApiDataToMeta. The converter reads parallel name, id and date lists, keeps only the first
 * two entries of each, builds a localized date label, and derives how many removals remain.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.device

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toDateFormat
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.SettingsDeviceApiData
import org.koin.java.KoinJavaComponent.get

class SettingsDeviceRemoteDataSource : SettingsDeviceRemoteDataSourceInterface {
    override suspend fun getDeviceList(repoKey: String, accessToken: String) =
        ApiHelper.checkCoroutineResponse(
            call = {
                get<AuthApi>(AuthApi::class.java).getDeviceInfo(
                    accessToken
                )
            },
            success = { convertApiDataToMeta(it.result) }
        )

    override suspend fun registerDevice(
        accessToken: String,
        deviceId: String,
        deviceName: String,
        os: String
    ) = ApiHelper.checkCoroutineResponse(
        call = { get<AuthApi>(AuthApi::class.java).registerDevice(accessToken, deviceId, deviceName, os) },
        success = { convertApiDataToMeta(it.result) }
    )

    override suspend fun deleteDevice(accessToken: String, deviceId: String) =
        ApiHelper.checkCoroutineResponse(
            call = {
                get<AuthApi>(AuthApi::class.java).deleteDeviceInfo(
                    accessToken,
                    deviceId
                )
            },
            success = { convertApiDataToMeta(it.result) }
        )

    /**
     * Returns null when the data or its name list is absent. Missing id or date lists become
     * empty, so those fields turn null instead of failing the conversion.
     */
    fun convertApiDataToMeta(apiData: SettingsDeviceApiData?): SettingsDeviceMeta? {
        if (apiData == null) return null
        val deviceNames = apiData.registeredDeviceNameList ?: return null

        // Resources come from KoinHelper.resContext, so the date labels follow that context's
        // locale.
        val res = KoinHelper.resContext.resources
        val deviceDates = apiData.registeredDateList.orEmpty()
        val deviceIds = apiData.registeredDeviceIdList.orEmpty()

        return SettingsDeviceMeta(
            firstDeviceId = deviceIds.getOrNull(0),
            firstDeviceName = deviceNames.getOrNull(0),
            firstDeviceDate = deviceDates.getOrNull(0)?.run {
                // The raw date is passed through toDateFormat and inserted into the
                // settings_device_registered_date string.
                res.getString(
                    R.string.settings_device_registered_date,
                    this.toDateFormat()
                )
            },
            secondDeviceId = deviceIds.getOrNull(1),
            secondDeviceName = deviceNames.getOrNull(1),
            secondDeviceDate = deviceDates.getOrNull(1)?.run {
                res.getString(
                    R.string.settings_device_registered_date,
                    this.toDateFormat()
                )
            },
            remainingDeviceRemovalCount = 1 - apiData.deviceRemoveCount.toInt(),
            deviceNum = deviceNames.size
        )
    }
}
