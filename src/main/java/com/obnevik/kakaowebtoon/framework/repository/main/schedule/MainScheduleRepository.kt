/*
 * Builds the item list for a schedule grid screen: getScheduleList hands the base class's
 * getItemList a lambda that fetches from the remote data source for the placement, then reshapes
 * the result in makeItemList. Sorting, cell sizing by span count, last-row padding, the ad and the
 * company-info footer all happen in that second step.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.util.UiUtils

class MainScheduleRepository(
    private val remoteDataSource: MainScheduleRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<MainScheduleViewData, Meta>(cacheDataSource) {

    var isTest: Boolean = false

    override fun repoKeyPrefix(): String {
        return "main:schedule:webtoon"
    }

    suspend fun getScheduleList(
        repoKey: String,
        forceLoad: Boolean,
        apiPlacement: String,
        sortOption: String,
        spanCount: Int,
    ): List<MainScheduleViewData> {
        val convertList = getItemList(
            repoKey,
            forceLoad
        ) {
            remoteDataSource.getScheduleList(apiPlacement)
        }

        return makeItemList(convertList, apiPlacement, sortOption, spanCount)
    }

    private fun makeItemList(
        convertList: List<MainScheduleViewData>,
        apiPlacement: String,
        sortOption: String,
        spanCount: Int,
    ): List<MainScheduleViewData> = mutableListOf<MainScheduleViewData>().apply {
        // With no items, the list holds only a placeholder whose id is apiPlacement, plus the
        // footer if it is visible, and the grid steps are skipped.
        if (convertList.isEmpty()) {
            add(MainScheduleViewData.ScheduleEmptyTextData(itemId = apiPlacement))

            if (UiUtils.isVisibleCompanyInfo()) {
                add(MainScheduleViewData.ScheduleCompanyInfo())
            }

            return@apply
        }

        // Only the first ad item is kept, and it is added after the padding so it sits below the
        // grid.
        val adData =
            convertList.firstOrNull { it is MainScheduleViewData.ScheduleAdData } as? MainScheduleViewData.ScheduleAdData
        val gridList =
            convertList.filterIsInstance<MainScheduleViewData.ScheduleGridData>()
                .run {
                    // Items with no orderMap, or no entry for sortOption, have null keys, which
                    // sort first; the sort is stable, so ties keep their incoming order.
                    sortedBy { it.orderMap?.get(sortOption) }
                }
                .map {
                    // A span of 2 gives big cells; any other span gives normal cells.
                    if (spanCount == 2) {
                        it.toBigData()
                    } else {
                        it.toNormalData()
                    }
                }

        addAll(gridList)

        // Pad the last grid row with empty cells
        val remainder = (spanCount - (gridList.size % spanCount)) % spanCount

        // For example, 7 items with spanCount 3 give (3 - 1) % 3 = 2 fillers, while 6 items give
        // 0.
        repeat(remainder) { position ->
            val randomId = "empty_$position"
            // Filler ids come from the position ("empty_0", "empty_1"), so they are the same on
            // every call.
            add(
                createEmptyViewData(
                    id = randomId,
                    isBig = spanCount == 2
                )
            )
        }

        adData?.let { add(it) }

        // The footer is added only when the list already has more than one entry.
        if (UiUtils.isVisibleCompanyInfo() && this.size > 1) {
            add(MainScheduleViewData.ScheduleCompanyInfo())
        }
    }

    private fun createEmptyViewData(
        id: String,
        isBig: Boolean
    ): MainScheduleViewData {
        return if (isBig) {
            MainScheduleViewData.ScheduleBigEmptyData(
                itemId = id,
            )
        } else {
            MainScheduleViewData.ScheduleEmptyData(
                itemId = id,
            )
        }
    }
}
