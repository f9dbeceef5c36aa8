/*
 * Repository for lottery event data, built on a model repository with a temporary cache. Reward
 * lookups go straight to the remote source. Lottery lists go through the base class getItemList
 * under a key the caller gives.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class LotteryRepository(
    private val remoteDataSource: LotteryRemoteDataSource,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<LotteryViewData, Meta>(cacheDataSource){

    /**
     * Fixed prefix for this repository's keys.
     */
    override fun repoKeyPrefix(): String {
        return "event:lottery"
    }

    /**
     * Calls the remote source directly, with no cache lookup.
     */
    suspend fun getRewardData(drawId : String?, rewardId : String?, luckyDrawId : String?) : LotteryResultViewData{
        return remoteDataSource.getRewardData(drawId, rewardId, luckyDrawId)
    }

    /**
     * The suppression covers the cast of getItemList's result to List<LotteryViewData>.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadLotteryData(
        repoKey : String,
        forceLoad : Boolean,
        drawId: String?, rewardId: String?, luckyDrawId: String?
    ) : List<LotteryViewData>{
        // The lambda is handed to getItemList as the loader, and passes the draw, reward and lucky
        // draw IDs to the remote source unchanged.
        return getItemList(repoKey, forceLoad) {
            remoteDataSource.loadLotteryData(drawId, rewardId, luckyDrawId)
        } as List<LotteryViewData>
    }

}
