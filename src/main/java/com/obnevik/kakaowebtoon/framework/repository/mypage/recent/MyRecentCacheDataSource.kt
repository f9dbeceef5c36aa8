/*
 * Provides a temporary file-backed cache for recent-read view data, passing the shared file cache
 * and 3112 to its base.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MyRecentCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            MyRecentViewData::class
        )
    }
}
