/*
 * Caches MainRecommendViewData in the file cache through TemporaryCacheDataSource, registering
 * that class as its only serializer type.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.recommend

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class MainRecommendCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() = listOf(MainRecommendViewData::class)
}
