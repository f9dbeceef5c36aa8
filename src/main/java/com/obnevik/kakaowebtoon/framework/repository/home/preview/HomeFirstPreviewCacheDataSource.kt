/*
 * Provides a TemporaryCacheDataSource over the given FileCache whose serializerClass list names
 * only HomeFirstPreviewViewData as its registered type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeFirstPreviewCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(HomeFirstPreviewViewData::class)
    }
}
