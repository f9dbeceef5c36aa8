/*
 * File-backed temporary cache for recent-search data that passes 3112 to its base class and
 * registers SearchRecentViewData for serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class SearchRecentCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() = listOf(
        SearchRecentViewData::class,
    )

}
