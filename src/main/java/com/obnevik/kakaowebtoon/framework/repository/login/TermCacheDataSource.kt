/*
 * Builds a TemporaryCacheDataSource over the given FileCache with the fixed value 3112, listing
 * TermViewData as its only serializer class.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class TermCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(TermViewData::class)
}
