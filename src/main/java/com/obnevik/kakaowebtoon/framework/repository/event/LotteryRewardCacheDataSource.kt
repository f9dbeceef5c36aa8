/*
 * Temporary cache source backed by a file cache, whose serializer list registers only
 * LotteryRewardMeta.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class LotteryRewardCacheDataSource(
    fileCache: FileCache,
) : TemporaryCacheDataSource(fileCache, 3112){
    /**
     * A new list is built each time the property is read.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(
            LotteryRewardMeta::class
        )
}
