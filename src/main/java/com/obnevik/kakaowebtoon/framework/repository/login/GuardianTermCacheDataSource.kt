/*
 * Keeps guardian-term view data in a file-backed temporary cache, and GuardianTermViewData is the
 * only class listed for the cache to serialize.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class GuardianTermCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(
    fileCache = fileCache,
    appVersionCode = 3112
) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(GuardianTermViewData::class)
}
