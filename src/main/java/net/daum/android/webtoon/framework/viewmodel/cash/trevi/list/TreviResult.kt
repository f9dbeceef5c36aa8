/*
 * Outcomes of processing Trevi actions, each of which the view model turns into a new view state.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.list

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListViewData

sealed class TreviResult: MviResult {
    object DataLoading : TreviResult()
    /**
     * A null list passes straight into the view state's dataLists.
     */
    data class DataChanged(val dataLists: List<TreviListViewData>?) : TreviResult()
    data class DataLoadFailure(val errorMessage: String) : TreviResult()
    object TrackViewed: TreviResult()
    object TrackClicked: TreviResult()
}
