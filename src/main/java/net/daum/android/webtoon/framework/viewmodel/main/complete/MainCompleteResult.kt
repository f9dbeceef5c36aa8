/*
 * Enumerates, as a sealed MviResult, the outcomes of loading the complete list, with separate
 * progress and failure cases for first loads and more-loads.
 */
package net.daum.android.webtoon.framework.viewmodel.main.complete

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteViewData

sealed class MainCompleteResult : MviResult {
    object UiInit : MainCompleteResult()

    object DataLoading : MainCompleteResult()
    data class DataMoreLoading(val data: List<MainCompleteViewData>) : MainCompleteResult()

    /**
     * The list may be null here; the reducer passes it unchanged into the view state's data.
     */
    data class DataChanged(val data: List<MainCompleteViewData>?) : MainCompleteResult()
    data class DataAdded(val data: List<MainCompleteViewData>?) : MainCompleteResult()

    data class DataLoadFailure(val errorMessage: String) : MainCompleteResult()
    data class DataMoreLoadFailure(val errorMessage: String) : MainCompleteResult()
}
