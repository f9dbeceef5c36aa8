/*
 * Declares the sealed set of MviResult types for the main series screen. First-load results cover
 * loading, changed data and failure, each paired with a more-load counterpart that carries a data
 * list or an error message.
 */
package net.daum.android.webtoon.framework.viewmodel.main.series

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData

sealed class MainSeriesResult : MviResult {
    /**
     * 초기화
     */
    object UiInit : MainSeriesResult()

    /**
     * 데이터 로딩
     */
    object DataLoading : MainSeriesResult()
    /**
     * Unlike the DataLoading object, this carries a non-null list.
     */
    data class DataMoreLoading(val data: List<MainSeriesViewData>) : MainSeriesResult()

    /**
     * 조회된 데이터 변경
     */
    data class DataChanged(val data: List<MainSeriesViewData>?) : MainSeriesResult()
    /**
     * Like DataChanged, its list may be null.
     */
    data class DataAdded(val data: List<MainSeriesViewData>?) : MainSeriesResult()

    /**
     * 데이터 로드 실패
     */
    data class DataLoadFailure(val errorMessage: String) : MainSeriesResult()
    /**
     * Holds only a message string, like DataLoadFailure.
     */
    data class DataMoreLoadFailure(val errorMessage: String) : MainSeriesResult()
}
