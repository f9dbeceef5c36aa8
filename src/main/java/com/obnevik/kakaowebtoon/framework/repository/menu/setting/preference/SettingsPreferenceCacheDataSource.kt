/*
 * Sets up a temporary cache over the given FileCache, passing 3112 to the base class unchanged.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class SettingsPreferenceCacheDataSource(fileCache: FileCache):TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<out Any>>
        get() {
        // No serializer classes are registered.
        return listOf()
    }
}
