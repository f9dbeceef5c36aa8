/*
 * Loads the main top list through the cached repository and reshapes it for a grid of spanCount
 * columns. getTopDataListWithOptimized walks the items once, tracking a count of Normal items in
 * the current section, the latest placement and the last ad template seen. addTopEmptyView pads an
 * unfinished row and addTopAdView inserts ad copies. spanCount must be positive, since a zero
 * makes the remainders in both helpers throw ArithmeticException.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.login.LoginManager

class MainTopRepository(
        private val remoteDatasource: MainTopRemoteDataSource,
        cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MainTopViewData, Meta>(cacheDataSource) {
    /**
     * The prefix embeds whatever LoginManager.getCsId() returns, so cached lists are kept apart
     * for each such value.
     */
    override fun repoKeyPrefix(): String = "main:Top:${LoginManager.getCsId()}"

    /**
     * repoKey and forceLoad pass straight to getItemList, which gets the remote fetch for tag as
     * its loader.
     */
    private suspend fun getTopDataList(repoKey: String, forceLoad: Boolean, tag: String): List<MainTopViewData> {
        return getItemList(repoKey, forceLoad) {
            remoteDatasource.getTopList(tag)
        }
    }

    // 섹션별 아이템 개수를 세어 마지막 줄에 빈 칸을 채우고, (열 개수 * 9)개마다 광고를 끼워 넣음
    suspend fun getTopDataListWithOptimized(repoKey: String, forceLoad: Boolean, tag: String, spanCount: Int): List<MainTopViewData> {
        val resultList = getTopDataList(repoKey, forceLoad, tag)
        val newList = ArrayList<MainTopViewData>()
        var sectionItemCount = 1
        var currentPlacement: String? = null
        var adIndex = 0
        // TopAdData items are never added as they are; the last one seen is kept here for
        // addTopAdView to copy, so no ad appears before the first TopAdData in the list.
        var topAdItem: MainTopViewData.TopAdData? = null
        var lastItemType = MainTopViewHolderType.Header

        resultList.forEachIndexed { index, item ->
            when (item) {
                is MainTopViewData.TopLongWide -> {
                    newList.add(item)
                    sectionItemCount = 1
                    lastItemType = item.viewHolderType
                    currentPlacement = item.placement
                }
                is MainTopViewData.TopAdData -> {
                    topAdItem = item
                }
                is MainTopViewData.TopNormal -> {
                    // 3열일때는 태블릿 전용 아이템을 제외
                    if (spanCount != 3 || !item.isTabletData) {
                        // Example with spanCount 2 and no ad yet: a Normal after a Category starts
                        // at 3, not 1. The offset is a multiple of spanCount, so padding is
                        // unchanged, but the first ad comes after 16 items and later ones every
                        // 18.
                        if (lastItemType == item.viewHolderType) {
                            sectionItemCount += 1
                        } else if (adIndex == 0) {
                            // 아직 광고가 추가되지 않았으면 열 개수 기준으로 시작
                            sectionItemCount = spanCount + 1
                        } else {
                            sectionItemCount = 1
                        }

                        newList.add(item)
                        lastItemType = item.viewHolderType
                        currentPlacement = item.placement
                    }
                }
                else -> {
                    sectionItemCount = 1
                    newList.add(item)
                    lastItemType = item.viewHolderType
                }
            }

            if (index == resultList.lastIndex || resultList.getOrNull(index + 1)?.viewHolderType != MainTopViewHolderType.Normal) {
                addTopEmptyView(newList, spanCount, sectionItemCount, lastItemType, currentPlacement)
            }

            // A skipped tablet item leaves sectionItemCount unchanged, so without this guard an ad
            // already inserted at that count could be inserted a second time.
            val skippedItem = item is MainTopViewData.TopNormal && spanCount == 3 && item.isTabletData
            if (!skippedItem && addTopAdView(newList, topAdItem, adIndex, spanCount, sectionItemCount, currentPlacement, lastItemType)) {
                adIndex += 1
            }
        }
        return newList
    }

    private fun addTopEmptyView(list: ArrayList<MainTopViewData>, spanCount: Int, sectionItemCount: Int, lastItemType: MainTopViewHolderType, lastPlacement: String?) {
        if (lastItemType == MainTopViewHolderType.Normal) {
            // Example: spanCount 3 and sectionItemCount 7 give 3 - 1 = 2, adding TopEmpty
            // "<placement>.1" and "<placement>.2". A count of 6 gives 3, meaning the row is full
            // and nothing is added.
            val restCount = spanCount - (sectionItemCount % spanCount)
            if (restCount != spanCount) {
                (1..restCount).forEach {
                    val placement = "$lastPlacement.$it"
                    list.add(MainTopViewData.TopEmpty(moduleId = placement))
                }
            }
        }
    }

    private fun addTopAdView(list: ArrayList<MainTopViewData>, ad: MainTopViewData.TopAdData?, adIndex: Int, spanCount: Int, sectionItemCount: Int, lastPlacement: String?, lastItemType: MainTopViewHolderType): Boolean {
        ad?.let {
            if (lastItemType == MainTopViewHolderType.Normal && sectionItemCount % (spanCount * 9) == 0) {
                // The copy gets a zero-based index in itemId and a one-based adIndex, so the first
                // ad becomes "main.ad.<placement>.0" with adIndex 1.
                list.add(it.copy(itemId = "main.ad.$lastPlacement.$adIndex", adIndex = adIndex + 1))
                return true
            } else {
                return false
            }
        }
        return false
    }
}
