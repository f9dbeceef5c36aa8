/*
 * Temporary cache built on the given FileCache and a fixed number; serializerClass lists only
 * HomeMoreViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeMoreCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache,3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(HomeMoreViewData::class)
}
