/*
 * Serves first-preview items through ModelRepository's getItemList, with the remote fetch for a
 * content id passed in as the loader. getDataByShowFlag loads that list without forcing a reload,
 * then writes a changed copy back under the same repoKey. clearCache drops the entry for a content
 * id. sendFirstReadEpisode calls the remote source only while CommonPref is not offline.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

class HomeFirstPreviewRepository (
    private val remoteDataSource: HomeFirstPreviewRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<HomeFirstPreviewViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix(): String {
        return "home:first:preview:"
    }

    suspend fun getFirstPreviewDataList(repoKey: String, forceLoad: Boolean, contentId: String): List<HomeFirstPreviewViewData> {
        return getItemList(repoKey, forceLoad) { remoteDataSource.getFirstPreviewData(contentId) }
    }

    suspend fun getDataByShowFlag(repoKey: String, contentId: String): List<HomeFirstPreviewViewData> {
        return getFirstPreviewDataList(repoKey, false, contentId)
            .let {
                // Only HeaderInfo items are copied with synopsisShowFlag set to true, and other
                // items pass through unchanged. The result is the itemList from upsertModelList,
                // not the list that was fetched.
                it.upsertModelList(repoKey) { list, _ ->
                    list.map { data ->
                        if(data is HomeFirstPreviewViewData.HeaderInfo) {
                            data.copy(synopsisShowFlag = true)
                        } else {
                            data
                        }
                    }
                }.itemList
            }
    }

    fun clearCache(contentId: String) {
        // The key comes from getRepoKey(contentId), so this clears a getter's entry only if the
        // caller built that repoKey the same way.
        clearCacheData(getRepoKey(contentId))
    }

    suspend fun sendFirstReadEpisode(episodeId: Long, contentId: Long): Boolean {
        // Stays false when offline, which is the same result as a send that returns false.
        var result = false
        if(!CommonPref.get().isOffline) {
            result = remoteDataSource.sendReadEpisode(episodeId, contentId)
        }
        return result
    }
}
