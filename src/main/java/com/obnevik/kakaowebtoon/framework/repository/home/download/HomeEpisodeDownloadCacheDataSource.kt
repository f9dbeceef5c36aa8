/*
 * Binds HomeEpisodeDownloadViewData to a FileCache-backed TemporaryCacheDataSource by listing it
 * as the only serializer class.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeEpisodeDownloadCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    /**
     * The getter builds a new single-element list on every read.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(HomeEpisodeDownloadViewData::class)
}
