/*
 * Defines every outcome a gidamoo action can produce; the view model's reducer matches on each one
 * to build the next view state.
 */
package net.daum.android.webtoon.framework.viewmodel.main.gidamoo

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooViewData

sealed class MainGidamooResult : MviResult {
    object UiInit : MainGidamooResult()

    object DataLoading : MainGidamooResult()

    data class DataMoreLoading(
        val data: List<MainGidamooViewData>
    ) : MainGidamooResult()

    /**
     * The list is nullable, so the reducer can store null as the view state's data.
     */
    data class DataChanged(
        val data: List<MainGidamooViewData>?
    ) : MainGidamooResult()

    data class DataAdded(
        val data: List<MainGidamooViewData>?
    ) : MainGidamooResult()

    data class DataLoadFailure(
        val errorMessage: String
    ) : MainGidamooResult()

    data class DataMoreLoadFailure(
        val errorMessage: String
    ) : MainGidamooResult()
}
