/*
 * Reads the account's registered devices, and registers or deletes one, through the remote data
 * source. Each call goes through the inherited getMeta with the given repo key. Each lambda turns
 * the single remote result into a one-element list, or into an empty list when that result is
 * null. Reads let the caller choose forceLoad, while register and delete always pass true.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.device

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item

class SettingsDeviceRepository(
    private val remoteDataSource: SettingsDeviceRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<Item, SettingsDeviceMeta>(cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "menu:setting:device"
    }

    suspend fun getSettingsDeviceMeta(
        repoKey: String,
        forceLoad: Boolean,
        accessToken: String
    ): SettingsDeviceMeta? {
        return getMeta(repoKey, forceLoad, null) {
            // Unlike the register and delete calls, this remote call is also given the repo key
            // itself.
            remoteDataSource.getDeviceList(repoKey, accessToken)?.let(::listOf) ?: emptyList()
        }
    }

    suspend fun registerDevice(
        repoKey: String,
        accessToken: String,
        deviceId: String,
        deviceName: String,
        os: String
    ): SettingsDeviceMeta? {
        return getMeta(repoKey, true, null) {
            remoteDataSource.registerDevice(
                accessToken,
                deviceId,
                deviceName,
                os
            )?.let(::listOf) ?: emptyList()
        }
    }

    suspend fun deleteDevice(
        repoKey: String,
        accessToken: String,
        deviceId: String
    ): SettingsDeviceMeta? {
        return getMeta(repoKey, true, null) {
            remoteDataSource.deleteDevice(accessToken, deviceId)?.let(::listOf) ?: emptyList()
        }
    }

    /**
     * Uses the key from getRepoKey, and counts a null meta as zero devices.
     */
    suspend fun getRegisteredDeviceCount(forceLoad: Boolean, accessToken: String): Int =
        getSettingsDeviceMeta(getRepoKey(), forceLoad, accessToken)?.deviceNum ?: 0
}
