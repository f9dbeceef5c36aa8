/*
 * Loads the schedule tab's top data through the base class's getItemList, passing a lambda that
 * calls the remote source, then narrows the mixed MainScheduleTopViewData list to one subtype with
 * filterIsInstance. The sorting-option calls both go through getScheduleSortingOptionsWithGenre,
 * which builds a per-tag key and calls useOneShotPermanentCache before loading.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class MainScheduleTopRepository constructor(
    private val remoteDataSource: MainScheduleTopRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<MainScheduleTopViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix() = "main:schedule:top"

    suspend fun getScheduleTopBannerList(
        repoKey: String,
        forceLoad: Boolean
    ): List<MainScheduleTopViewData.BannerViewData> {
        // Items of any other subtype in the loaded list are dropped silently.
        return getItemList(repoKey, forceLoad) {
            remoteDataSource.getScheduleTopBannerList()
        }.filterIsInstance<MainScheduleTopViewData.BannerViewData>()
    }

    suspend fun getScheduleSortingOptions(
        tag: String,
        forceLoad: Boolean = false
    ): List<MainScheduleTopViewData.SortingOption> {
        return getScheduleSortingOptionsWithGenre(tag, forceLoad)
                .filterIsInstance<MainScheduleTopViewData.SortingOption>()
    }

    suspend fun getScheduleSortingOptionsWithGenre(
            tag: String,
            forceLoad: Boolean = false
    ): List<MainScheduleTopViewData> {
        // The tag is part of the key, so each tag's options load under their own key.
        val key = getRepoKey(":$tag")
        useOneShotPermanentCache()
        return getItemList(key, forceLoad) {
            remoteDataSource.getMainScheduleSortingOptions(tag)
        }
    }
}
