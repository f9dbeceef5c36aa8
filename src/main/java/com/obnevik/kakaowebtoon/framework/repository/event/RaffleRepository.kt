/*
 * Loads raffle meta through ModelRepository.getMeta, backed by the given cache data source, with
 * repository keys prefixed "event:raffle"; forceLoad and the key go straight to getMeta.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item

class RaffleRepository(
        private val remoteDataSource: RaffleRemoteDataSource,
        cacheDataSource : TemporaryCacheDataSource
    ) : ModelRepository<Item, RaffleMeta>(
    cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "event:raffle"
    }

    suspend fun loadRaffleData(repoKey: String,forceLoad : Boolean,rewardId : String?,uId : String?) : RaffleMeta? {
        return getMeta(repoKey,forceLoad){
            val meta = remoteDataSource.loadRaffleData(rewardId,uId)
            // A null meta from the remote source becomes an empty list, not a list holding null.
            listOfNotNull(meta)
        }
    }
}
