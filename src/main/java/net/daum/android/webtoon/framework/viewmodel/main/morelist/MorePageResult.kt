/*
 * Defines the results folded into MorePageViewState: a loading signal, one data result per page
 * kind, and a failure carrying a message.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData

sealed class MorePageResult : MviResult {
    /**
     * This is a singleton with no payload, so the reducer changes only the notification.
     */
    object DataLoading: MorePageResult()

    /**
     * A null list is written into the view state's data as it is.
     */
    data class DataChangedSeriesNew(val data: List<MainSeriesViewData>?) : MorePageResult()
    data class DataChangedMajorLeague(val data: List<MainPickViewData>?) : MorePageResult()
    data class DataChangedCollection(val data: List<MainPickViewData>?) : MorePageResult()

    data class DataLoadFailure(val errorMessage: String):MorePageResult()
}
