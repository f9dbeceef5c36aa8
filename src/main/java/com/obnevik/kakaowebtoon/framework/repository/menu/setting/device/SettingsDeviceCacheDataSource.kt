/*
 * Temporary cache data source for device settings, built on the given FileCache.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.device

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class SettingsDeviceCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {
    /**
     * SettingsDeviceMeta is the only class listed for serialization.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(SettingsDeviceMeta::class)
}
