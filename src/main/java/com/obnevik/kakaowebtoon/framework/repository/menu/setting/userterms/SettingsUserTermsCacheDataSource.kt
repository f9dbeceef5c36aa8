/*
 * Sets up a temporary cache for user-terms data over the given FileCache, passing 3112 to the base
 * class.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class SettingsUserTermsCacheDataSource(fileCache: FileCache):TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<out Any>>
        get() {
        return listOf()
    }
}
