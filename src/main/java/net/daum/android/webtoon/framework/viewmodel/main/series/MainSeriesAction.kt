/*
 * Declares the sealed set of MviAction types for the main series screen. UiInit starts the screen,
 * DataLoad carries the API type, sort type and force-update flag, and DataMoreLoad adds three list
 * counts.
 */
package net.daum.android.webtoon.framework.viewmodel.main.series

import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainSeriesAction : MviAction {
    /**
     * The test flag defaults to false, so UiInit() with no argument equals any other default
     * instance under data class equality.
     */
    data class UiInit(val test: Boolean = false) : MainSeriesAction()
    data class DataLoad(
        val apiType: ApiType,
        val sortType: SortType,
        val forceUpdate: Boolean
    ) : MainSeriesAction()
    data class DataMoreLoad(
        val apiType: ApiType,
        val sortType: SortType,
        val forceUpdate: Boolean,
        val totalItemCount: Int,
        val visibleItemCount: Int,
        val firstVisibleItem: Int
    ) : MainSeriesAction()
}
