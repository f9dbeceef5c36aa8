/*
 * Turns the loaded schedule items into the rows a grid shows. getScheduleList fetches the items
 * through the inherited getItemList, with the remote call as a fallback lambda. makeItemList then
 * keeps grid items of the chosen genre, sorts them by the chosen option and maps each to a big or
 * a normal cell by span count. It pads the last row with empty cells and may append a company-info
 * footer. When nothing is loaded or nothing matches, it returns an empty-text item, followed by
 * the footer when UiUtils allows it.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.util.UiUtils

class MainScheduleCompleteRepository(
    private val remoteDataSource: MainScheduleCompleteRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MainScheduleCompleteViewData, Meta>(cacheDataSource) {

    var isTest: Boolean = false

    override fun repoKeyPrefix() = "main:schedule:complete"

    suspend fun getScheduleList(
        repoKey: String,
        forceLoad: Boolean,
        apiPlacement: String,
        sortOption: String,
        sortGenre: String,
        spanCount: Int
    ): List<MainScheduleCompleteViewData> {
        // The lambda goes to the inherited getItemList along with repoKey and forceLoad; the
        // remote fetch by apiPlacement runs only inside it.
        val convertList = getItemList(repoKey, forceLoad) {
            remoteDataSource.getScheduleList(apiPlacement)
        }
        return makeItemList(convertList, sortOption, sortGenre, spanCount)
    }


    /************************************************************
     * private
     ************************************************************/
    // region private functions

    private fun makeItemList(
        convertList: List<MainScheduleCompleteViewData>,
        sortOption: String,
        sortGenre: String,
        spanCount: Int
    ): List<MainScheduleCompleteViewData> {
        val itemList = mutableListOf<MainScheduleCompleteViewData>()
        if (convertList.isEmpty()) {
            itemList.add(MainScheduleCompleteViewData.ScheduleCompleteEmptyTextData())
            if (UiUtils.isVisibleCompanyInfo()) itemList.add(MainScheduleCompleteViewData.ScheduleCompleteCompanyInfo())
            return itemList
        }
        // With a span count of 2 or less, every card and filler takes its big form; wider grids
        // get the normal form.
        val isTwoSpan = spanCount <= 2

        // Only ScheduleCompleteGridData items survive, and an item whose genreFilter is null is
        // dropped. sortedBy places items whose orderMap lacks sortOption (a null key) before all
        // others.
        val testList = convertList
            .filterIsInstance<MainScheduleCompleteViewData.ScheduleCompleteGridData>()
            .filter { it.genreFilter?.contains(sortGenre) == true }
            .sortedBy { it.orderMap?.get(sortOption) }
            .map { if (isTwoSpan) it.toBigData() else it.toNormalData() }

        if (testList.isEmpty()) {
            itemList.add(MainScheduleCompleteViewData.ScheduleCompleteEmptyTextData())
            if (UiUtils.isVisibleCompanyInfo()) itemList.add(MainScheduleCompleteViewData.ScheduleCompleteCompanyInfo())
            return itemList
        }
        itemList.addAll(testList)

        // pad the last row with empty cells so it fills the span
        val remainder = testList.size % spanCount
        // spanCount must be positive, or the modulo divides by zero. For example, 7 cards with
        // spanCount 3 leave remainder 1, so 2 fillers are added; 6 cards give (3 - 0) % 3 = 0
        // fillers.
        val emptyCount = (spanCount - remainder) % spanCount
        repeat(emptyCount) {
            // The fillers get the distinct keys empty_0, empty_1 and so on, and their size matches
            // the cards through isTwoSpan.
            itemList.add(createEmptyViewData("empty_$it", isTwoSpan))
        }

        //Company Info
        if (UiUtils.isVisibleCompanyInfo() && itemList.size > 1) itemList.add(MainScheduleCompleteViewData.ScheduleCompleteCompanyInfo())

        return itemList

    }

    /**
     * The string passed in becomes the filler's key, not a repository key, and isBigSpan picks the
     * big or the normal empty cell.
     */
    private fun createEmptyViewData(
        repoKey: String,
        isBigSpan: Boolean,
    ) : MainScheduleCompleteViewData {
        return if (isBigSpan) {
            MainScheduleCompleteViewData.ScheduleCompleteBigEmptyData(repoKey)
        } else {
            MainScheduleCompleteViewData.ScheduleCompleteEmptyData(repoKey)
        }
    }

    // endregion
}
