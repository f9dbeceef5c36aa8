/*
 * Defines the results the load processor emits and the view model reduces: a loading marker, new
 * data, or an error message.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.morelist.RankListViewData

sealed class RankListResult : MviResult {
    object DataLoading: RankListResult()
    /**
     * data is nullable and is copied into the view state unchanged.
     */
    data class DataChanged(val data: List<RankListViewData>?): RankListResult()
    data class DataLoadFailure(val errorMessage: String): RankListResult()
}
