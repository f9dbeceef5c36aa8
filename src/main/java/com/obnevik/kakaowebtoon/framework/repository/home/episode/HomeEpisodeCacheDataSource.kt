/*
 * Sets up a temporary file-backed cache for HomeEpisodeViewData, passing 3112 to the parent and
 * registering that one class for serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeEpisodeCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(HomeEpisodeViewData::class)
    }
}
