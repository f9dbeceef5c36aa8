/*
 * A temporary cache for home webtoon view data. Advertisements pass the condition check only
 * within five seconds of the last check that failed, and all advertisements share that one
 * timestamp; other models use the parent check.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.model.Model
import kotlin.reflect.KClass

class HomeWebtoonCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {

    private var lastReadTime = 0L

    override val serializerClass: List<KClass<*>>
        get() = listOf(HomeWebtoonViewData::class)

    override fun conditionCheck(data: Model): Boolean {
        return if(data is HomeWebtoonViewData.Advertisement) {
            val currentTime = System.currentTimeMillis()
            val diffTime = currentTime - lastReadTime
            // Example: a failing check at 10000 ms sets lastReadTime to 10000. A check at 13000
            // returns true, while one at 16000 returns false and resets it.
            val retVal = diffTime < 5000L
            if(retVal.not()) {
                lastReadTime = currentTime
            }
            retVal
        }else {
            super.conditionCheck(data)
        }
    }
}
