/*
 * Supplies the temporary file cache for menu data, registering MenuViewData as the class its
 * entries are serialized with.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MenuCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MenuViewData::class)
    }
}
