/*
 * A sealed set of MviAction values for the complete-list screen, so a `when` over them can cover
 * every case: UI setup, a first data load, and a further load driven by scrolling.
 */
package net.daum.android.webtoon.framework.viewmodel.main.complete

import java.util.Collections
import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainCompleteAction : MviAction {
    data class UiInit(val test: Boolean = false) : MainCompleteAction()
    data class DataLoad(
        val sortType: SortType,
        val genres: List<Int> = Collections.emptyList(),
        val contentSize: Int = 0,
        val forceUpdate: Boolean
    ) : MainCompleteAction()

    /**
     * Repeats DataLoad's fields and adds three scroll counts taken from the list.
     */
    data class DataMoreLoad(
        val sortType: SortType,
        val genres: List<Int> = Collections.emptyList(),
        val contentSize: Int = 0,
        val forceUpdate: Boolean,
        val totalItemCount: Int,
        val visibleItemCount: Int,
        val firstVisibleItem: Int
    ) : MainCompleteAction()
}
