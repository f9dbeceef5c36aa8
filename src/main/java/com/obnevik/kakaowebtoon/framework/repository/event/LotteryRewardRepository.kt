/*
 * Caches lottery reward form metadata under the "event:lottery:reward" key prefix through
 * ModelRepository. getForm hands repoKey and forceLoad to the inherited getMeta, with a loader
 * that calls the remote source. postForm goes straight to the remote source.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item

class LotteryRewardRepository(
    private val remoteDataSource: LotteryRewardRemoteDataSource,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<Item, LotteryRewardMeta>(cacheDataSource) {

    override fun repoKeyPrefix(): String = "event:lottery:reward"

    suspend fun getForm(
        repoKey: String,
        forceLoad: Boolean,
        luckyDrawId: String?,
        rewardId: String?,
        presentId: String?
    ) : LotteryRewardMeta? {
        return getMeta(repoKey, forceLoad) {
            val meta = remoteDataSource.getForm(luckyDrawId, rewardId, presentId)
            // A null result becomes an empty list, so the loader never returns null.
            if(meta != null) {
                listOf(meta)
            } else {
                listOf()
            }
        }
    }

    suspend fun postForm(
        key: List<String>,
        name: List<String>,
        value: List<String>,
        presentId: String,
        id: String,
        rewardId: String
    ) : Int {
        // Posting leaves any cached form meta as it is.
        return remoteDataSource.postForm(key, name, value, presentId, id, rewardId)
    }
}
