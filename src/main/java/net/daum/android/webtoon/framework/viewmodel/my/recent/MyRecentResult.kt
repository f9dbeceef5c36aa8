/*
 * Defines the closed set of results that MyRecentViewModel folds into its view state. Each variant
 * carries an updated recent list, an error message or code, or nothing at all for loading and
 * reset signals.
 */
package net.daum.android.webtoon.framework.viewmodel.my.recent

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentViewData

sealed class MyRecentResult : MviResult {
    /**
     * A null list is not filtered out; the reducer copies it into the view state as it is.
     */
    data class DataChanged(val data: List<MyRecentViewData>?) : MyRecentResult()
    data class DataDeleted(val data: List<MyRecentViewData>) : MyRecentResult()
    data class DataMoreLoad(val data: List<MyRecentViewData>?) : MyRecentResult()
    data class DataLoadFailure(val errorMessage: String) : MyRecentResult()
    data class DataMoreLoadFailure(val errorMessage: String) : MyRecentResult()
    data class DataDeleteFailure(val errorCode: Int, val errorMessage: String) : MyRecentResult()
    object DataLoading : MyRecentResult()
    object DataMoreLoading : MyRecentResult()
    data class ModeNormal(val data: List<MyRecentViewData>) : MyRecentResult()
    data class ModeEdit(val data: List<MyRecentViewData>) : MyRecentResult()
    /**
     * The view model uses only data from this result; isChecked and position do not reach the
     * state.
     */
    data class EditModeItemChecked(val isChecked: Boolean, val position: Int, val data: List<MyRecentViewData>) : MyRecentResult()
    /**
     * The reducer maps this to UI_INIT and leaves data and errorInfo as they were.
     */
    object ClearPrevResult : MyRecentResult()
}
