/*
 * Temporary file-backed cache for anti-tamper data that registers no serializer classes, unlike
 * the comment list cache.
 */
package com.obnevik.kakaowebtoon.framework.repository.antitamper

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class AntiTamperCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf()
    }
}
