/*
 * Outcomes of pick-screen processing that MainPickViewModel reduces into state: the list-bearing
 * results replace the state's data, the failures add only an error message, and the two object
 * results carry no payload.
 */
package net.daum.android.webtoon.framework.viewmodel.main.pick

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData

sealed class MainPickResult : MviResult {
    object UiInit : MainPickResult()
    object DataLoading : MainPickResult()
    data class DataChanged(val data: List<MainPickViewData>?) : MainPickResult()
    data class DataAdded(val data: List<MainPickViewData>?) : MainPickResult()
    data class DataLoadFailure(val errorMessage: String): MainPickResult()
    data class DataMoreLoading(val data: List<MainPickViewData>) : MainPickResult()
    data class DataMoreLoadFailure(val errorMessage: String): MainPickResult()
}
