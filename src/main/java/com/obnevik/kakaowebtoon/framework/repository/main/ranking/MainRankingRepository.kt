/*
 * Builds the ranking screen's row list. Rows come from the remote source through the base class's
 * getItemList, then loadMainRankingListWithOptimized lays them out for a grid of spanCount
 * columns. Normal rows are counted per section, and each section is padded with empty cells so it
 * fills whole rows. A stored ad row is copied in each time the count reaches a multiple of
 * spanCount * 9.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class MainRankingRepository(
    val remoteDataSource: MainRankingRemoteDataSource,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MainRankingViewData, Meta>(
    cacheDataSource
) {

    var isTest = false
    override fun repoKeyPrefix() = "main:ranking"

    /**
     * Hands the key, the force flag and a remote loader for the placement to getItemList.
     */
    private suspend fun loadMainRankingList(
        repoKey: String,
        isForce: Boolean,
        placement: String
    ) = getItemList(
        repoKey, isForce,
        remoteStream =
        {
            remoteDataSource.loadMainRankingList(placement)
        }


    )


    suspend fun loadMainRankingListWithOptimized(
        repoKey: String,
        forceLoad: Boolean,
        spanCount: Int,
        placement: String
    ): List<MainRankingViewData> {
        val list = ArrayList<MainRankingViewData>()
        var lastPlacement: String? = null
        // Starting at Header makes the first Normal row open a new section.
        var lastItemType: MainRankingViewHolderType? = MainRankingViewHolderType.Header
        var adData: MainRankingViewData.RankingAdData? = null
        //공백처리중이면 전체 아이템 개수가 달라짐
        var sectionItemCount = 1
        var adIndex = 0

        loadMainRankingList(repoKey, forceLoad, placement).forEach {
            if (it is MainRankingViewData.RankingLongWideData) {
                list.add(it)
                lastPlacement = it.placement
                lastItemType = it.viewHolderType
            } else if (it is MainRankingViewData.RankingAdData) {
                // The ad is only remembered here. It enters the list solely as copies made by
                // addTopAdView.
                adData = it
            } else if (it is MainRankingViewData.RankingNormalData) {
                if (lastItemType == it.viewHolderType) {
                    sectionItemCount++
                } else {
                    // Until an ad has been placed, a new section starts at spanCount + 1, so with
                    // spanCount 3 the first ad follows the 24th normal row (the count runs 4 to
                    // 27). After that, sections restart at 1.
                    sectionItemCount = if(adIndex == 0) spanCount + 1 else 1
                }
                list.add(it)
                lastPlacement = it.placement
                lastItemType = it.viewHolderType
                if (addTopAdView(list, adData, adIndex, spanCount, sectionItemCount, lastPlacement, lastItemType)) {
                    adIndex++
                }
            } else {
                // Pads the previous normal section before a row of another type is added.
                addTopEmptyView(list, spanCount, sectionItemCount, lastItemType, lastPlacement)

                list.add(it)
                lastItemType = it.viewHolderType
            }
        }
        // The last section is padded too, and an ad may still follow it unless the list already
        // ends with one.
        addTopEmptyView(list, spanCount, sectionItemCount, lastItemType, lastPlacement)
        if (list.lastOrNull() !is MainRankingViewData.RankingAdData) {
            addTopAdView(list, adData, adIndex, spanCount, sectionItemCount, lastPlacement, lastItemType)
        }

        return list
    }

    private fun addTopEmptyView(
        list: ArrayList<MainRankingViewData>,
        spanCount: Int,
        sectionItemCount: Int,
        lastItemType: MainRankingViewHolderType?,
        lastPlacement: String?
    ) {
        if (lastItemType == MainRankingViewHolderType.Normal) {
            // With spanCount 3 and a count of 7 this gives 3 - 1 = 2 empty cells, with ids like
            // "<placement>.1". A count that is a multiple of spanCount gives spanCount, which
            // means no padding.
            val emptyNumber = spanCount - sectionItemCount % spanCount
            if (emptyNumber != spanCount) {
                for (i in 1..emptyNumber) {
                    list.add(
                        MainRankingViewData.RankingEmptyData(
                            itemId = "$lastPlacement.$i"
                        )
                    )
                }
            }
        }
    }

    private fun addTopAdView(
        list: ArrayList<MainRankingViewData>,
        adData: MainRankingViewData.RankingAdData?,
        adIndex: Int,
        spanCount: Int,
        sectionItemCount: Int,
        lastPlacement: String?,
        lastItemType: MainRankingViewHolderType?
    ) : Boolean {
        if (adData != null && lastItemType ==  MainRankingViewHolderType.Normal) {
            // Each copy carries a per-position itemId and a 1-based adIndex, so repeated ads stay
            // distinct. Returning true tells the caller to advance adIndex.
            if (sectionItemCount % (spanCount * 9) == 0) {
                list.add(
                    adData.copy(
                        itemId = "main.ranking.ad.$lastPlacement.$adIndex",
                        adIndex = adIndex + 1
                    )
                )
                return true
            }
        }
        return false
    }
}
