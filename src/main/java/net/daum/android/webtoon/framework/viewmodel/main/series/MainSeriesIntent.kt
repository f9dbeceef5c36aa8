/*
 * Declares the sealed set of MviIntent types for the main series screen: a singleton UiInit and
 * one DataLoad.
 */
package net.daum.android.webtoon.framework.viewmodel.main.series

import net.daum.android.webtoon.framework.mvibase.MviIntent
import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

/**
 * DataLoad covers both first and further loads through isMoreLoad, and its counts default to zero.
 * Only apiType has no default.
 */
sealed class MainSeriesIntent : MviIntent {
    /**
     * 화면 초기화
     */
    object UiInit : MainSeriesIntent()

    /**
     * 데이터 로드
     */
    data class DataLoad(
        val apiType: ApiType,
        val sortType: SortType = SortType.Default,
        val forceUpdate: Boolean = false,
        val isMoreLoad: Boolean = false,
        val totalItemCount: Int = 0,
        val visibleItemCount: Int = 0,
        val firstVisibleItem: Int = 0
    ) : MainSeriesIntent()
}
