/*
 * Cache store for ranking rows, built on the shared temporary file cache, with MainRankingViewData
 * as its only serializable class.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainRankingCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(
            MainRankingViewData::class
        )
}
