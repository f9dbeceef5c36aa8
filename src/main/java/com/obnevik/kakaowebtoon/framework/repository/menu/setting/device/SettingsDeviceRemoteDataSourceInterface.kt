/*
 * Declares the remote contract for device settings, also typed as a RemoteViewDataSource of
 * SettingsDeviceMeta.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.device

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface SettingsDeviceRemoteDataSourceInterface :
    RemoteViewDataSource<SettingsDeviceMeta> {

    /**
     * Each operation yields the refreshed device meta, or null.
     */
    suspend fun getDeviceList(
        repoKey: String,
        accessToken: String
    ): SettingsDeviceMeta?

    suspend fun registerDevice(
        accessToken: String,
        deviceId: String,
        deviceName: String,
        os: String
    ): SettingsDeviceMeta?

    suspend fun deleteDevice(
        accessToken: String,
        deviceId: String
    ): SettingsDeviceMeta?
}
