/*
 * Serves a content's home info items through the model repository, fetching them from the remote
 * source by content id. Both reads call getItemList with the same remote lambda and pass forceLoad
 * as the dirty-cache flag. The other two methods work on that list: one marks synopsis items as
 * shown and upserts the list under the same key, and the other returns its header.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class HomeInfoRepository(
    private val remoteDataSource: HomeInfoRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<HomeInfoViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "home:info"
    }

    suspend fun getHomeInfoList(repoKey: String, forceLoad: Boolean, contentId: String): List<HomeInfoViewData> {
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            remoteStream = {
                remoteDataSource.getHomeInfoList(contentId)
            }
        )
    }

    // Stores the list with every synopsis item marked as shown.
    suspend fun getDataByShowFlag(repoKey: String, contentId: String): List<HomeInfoViewData> {
        // Passes forceLoad as false, so the list is read without marking the cache dirty before
        // the rewrite.
        return (getHomeInfoList(repoKey, false, contentId)).upsertModelList(repoKey) { modelList, _ ->
            modelList.map {
                if (it is HomeInfoSynopsisViewData)
                    it.copy(showFlag = true)
                else it
            }
        }.itemList
    }

    /**
     * Throws WebtoonException when the list holds no HomeInfoHeaderViewData, and returns only the
     * first header when there are several.
     */
    suspend fun getFirstPreviewBadgeInfo(repoKey: String, forceLoad: Boolean, contentId: String): HomeInfoHeaderViewData {
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            remoteStream = {
                remoteDataSource.getHomeInfoList(contentId)
            }
        ).filterIsInstance<HomeInfoHeaderViewData>().firstOrNull()
            ?: throw WebtoonException("Couldn't find a first preview badge info")
    }
}
