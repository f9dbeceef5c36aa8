/*
 * Provides a temporary file-backed cache for search results, passing 3112 to the base class and
 * registering SearchResultViewData for serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class SearchResultCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() = listOf(
        SearchResultViewData::class
    )
}
