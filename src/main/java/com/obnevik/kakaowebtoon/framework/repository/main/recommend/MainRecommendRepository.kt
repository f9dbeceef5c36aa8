/*
 * Serves main-screen recommendation data through the ModelRepository base, keyed by the
 * "main:recommend:" prefix plus the current KWRegion. Both list loaders give getItemList the same
 * key, the RecommendData class as the cache check and the remote call as the source. The preload
 * path then reshapes recommend items into splash entries, while ticker data goes straight to the
 * remote source.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.recommend

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.splash.SplashViewData

class MainRecommendRepository(
    val remoteDataSource: MainRecommendRemoteDataSource,
    cacheDataSource: TemporaryCacheDataSource) : ModelRepository<MainRecommendViewData, Meta> (cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "main:recommend:"
    }

    suspend fun getMainRecommendData(forceLoad: Boolean): List<MainRecommendViewData> = getItemList(
        getRepoKey(KWRegion.region),
        forceLoad,
        cacheCheck = {
            listOf(
                 MainRecommendViewData.RecommendData::class.java,
            )
        },
        remoteStream = {
            remoteDataSource.getMainRecommendData().apply {
                // apply still returns the fetched list, after clearCacheData has been called with
                // the same region key.
                clearCacheData(getRepoKey(KWRegion.region))
            }
        }
    )

    /**
     * Never forces a load and does not clear the cache after fetching; non-RecommendData items are
     * dropped before conversion.
     */
    suspend fun getPreLoadData(): List<SplashViewData> = getItemList(
        getRepoKey(KWRegion.region),
        false,
        cacheCheck = {
            listOf( MainRecommendViewData.RecommendData::class.java,)
        },
        remoteStream = {
            remoteDataSource.getMainRecommendData()
        }
    ).filterIsInstance<MainRecommendViewData.RecommendData>().let {
        convertRecommendDataToSplashData(it)
    }

    private fun convertRecommendDataToSplashData(recommendDataList: List<MainRecommendViewData.RecommendData>): List<SplashViewData> {
        val list: MutableList<SplashViewData> = mutableListOf()
        var size = recommendDataList.size
        for (i in 0 until size) {
            // Lists of three or fewer items are copied in order. Longer lists keep the first three
            // and put the last item in front, so items a to e give e, a, b, c.
            if(i >= 3) {
                size -= 1
                val item = recommendDataList[size]
                list.add(0, SplashViewData(item.recommendId, item.bgImageUrl))
                break
            }
            recommendDataList[i].let {
                list.add(SplashViewData(it.recommendId, it.bgImageUrl))
            }
        }
        return list
    }




    suspend fun getTickerData(isNew: Boolean):  MainTickerViewData {
        return remoteDataSource.getTickerData(isNew)
    }

}
