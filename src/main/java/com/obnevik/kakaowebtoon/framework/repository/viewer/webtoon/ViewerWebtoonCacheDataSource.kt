/*
 * Backs viewer webtoon view data with a temporary file cache, registering ViewerWebtoonViewData
 * for serialization and checking each model by type in conditionCheck.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import kotlin.reflect.KClass

class ViewerWebtoonCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Registers only ViewerWebtoonViewData as the type this cache serializes.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(ViewerWebtoonViewData::class)
    }

    override fun conditionCheck(data: Model): Boolean {
        // Episodes qualify if unexpired or free, passes also need pass set, links need both a next
        // and a previous episode, and any other model returns true.
        return when (data) {
            is ViewerWebtoonViewData.Episode -> data.isInExpireDate() || data.isFree()
            is ViewerWebtoonViewData.EpisodeLink -> data.hasNextEpisode() && data.hasPrevEpisode()
            is ViewerWebtoonViewData.EpisodePass -> (data.isInExpireDate() || data.isFree()) && data.pass
            // Cached only while the loaded review state matches the current login state
            is ViewerWebtoonViewData.EpisodeThumbUp -> data.myReviewLoad == LoginManager.isLogin()
            else -> true
        }
    }

}
