/*
 * Builds the schedule screen's list. Grid items are fetched through the inherited getItemList
 * cache under a repo key. makeItemList then sorts them, turns them into wide or normal cells by
 * spanCount, pads the last row and appends trailing rows. updateLikeStatus rewrites one item's
 * like flag in the stored list and rebuilds it the same way.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.UiUtils

class MainScheduleNewRepository(
    private val remoteDataSource: MainScheduleNewRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MainScheduleNewViewData, Meta>(cacheDataSource) {

    /**
     * The prefix embeds LoginManager.getCsId(), so cache keys differ whenever that value differs.
     */
    override fun repoKeyPrefix() = "main:schedule:new:${LoginManager.getCsId()}"

    private suspend fun getScheduleGridData(
        repoKey: String,
        forceLoad: Boolean,
        apiPlacement: String
    ): List<MainScheduleNewViewData> {
        // forceLoad and the loader lambda go to the inherited getItemList, and a null remote
        // result becomes an empty list.
        return getItemList(repoKey, forceLoad) {
            remoteDataSource.getScheduleWebtoonList(apiPlacement).orEmpty()
        }
    }

    suspend fun getScheduleList(
        repoKey: String,
        forceLoad: Boolean,
        apiPlacement: String,
        sortOption: String,
        spanCount: Int
    ): List<MainScheduleNewViewData> {
        val convertList = getScheduleGridData(repoKey, forceLoad, apiPlacement)
        return makeItemList(convertList, sortOption, spanCount)
    }

    suspend fun updateLikeStatus(
        repoKey: String,
        contentId: Long,
        isSelected: Boolean,
        apiPlacement: String,
        sortOption: String,
        spanCount: Int
    ): List<MainScheduleNewViewData> {
        // Reads with forceLoad false, then upsertModelList replaces the stored list. Only grid
        // items whose contentId matches get the new isLike value, and every other item passes
        // through unchanged.
        val itemList = getScheduleGridData(repoKey, false, apiPlacement)
        val pack = itemList.upsertModelList(repoKey) { oldList, _ ->
            oldList.map {
                when (it) {
                    is MainScheduleNewViewData.ScheduleNewGridData -> {
                        if (it.contentId == contentId) {
                            it.copy(isLike = isSelected)
                        } else {
                            it
                        }
                    }
                    else -> it
                }
            }
        }
        return makeItemList(pack.itemList, sortOption, spanCount)
    }

    private fun makeItemList(
        convertList: List<MainScheduleNewViewData>,
        sortOption: String,
        spanCount: Int
    ): List<MainScheduleNewViewData> {
        val itemList = mutableListOf<MainScheduleNewViewData>()

        // An empty source yields only the empty-text row plus, when enabled, the company-info row,
        // with no grid padding.
        if (convertList.isEmpty()) {
            itemList.add(MainScheduleNewViewData.ScheduleNewEmptyTextData())
            if (UiUtils.isVisibleCompanyInfo()) {
                itemList.add(MainScheduleNewViewData.ScheduleNewCompanyInfo())
            }
            return itemList
        }

        val scheduleNewViewDataList = convertList
            .filterIsInstance(MainScheduleNewViewData.ScheduleNewGridData::class.java)
            .sortedBy { it.orderMap?.get(sortOption) }
            .let {
                // A span of 1 means a single column, so every item becomes a wide cell.
                if (spanCount == 1) {
                    it.map { contentData -> contentData.toWideData() }
                } else {
                    it.map { contentData -> contentData.toNormalData() }
                }
            }
        itemList.addAll(scheduleNewViewDataList)

        if (spanCount != 1) {
            // Fill the last grid row with empty cells
            for (i in 0 until (spanCount - scheduleNewViewDataList.size % spanCount) % spanCount)
                itemList.add(MainScheduleNewViewData.ScheduleNewEmptyData(i.toString()))
        }
        if (UiUtils.isVisibleCompanyInfo()) {
            itemList.add(MainScheduleNewViewData.ScheduleNewCompanyInfo())
        }
        return itemList
    }

    fun clearAllCacheData(sortTypeFilter: String? = null) {
        // Clears the stored list of each sort type except the one whose placement equals
        // sortTypeFilter.
        ScheduleSortType.entries.filter {
            it.getPostPlacement() != sortTypeFilter
        }.forEach {
            clearCacheData(getRepoKey(it.getPostPlacement()))
        }
    }

    var isTest = false
}
