/*
 * Stores main special bridge view data in a file-backed temporary cache, exposing
 * MainSpecialBridgeViewData as its only serializer class.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainSpecialBridgeCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(
    fileCache,
    3112
) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(MainSpecialBridgeViewData::class)
}
