/*
 * Intents the complete-list screen emits, where a single DataLoad covers both first and further
 * loads, told apart by isMoreLoad.
 */
package net.daum.android.webtoon.framework.viewmodel.main.complete

import java.util.Collections
import net.daum.android.webtoon.framework.mvibase.MviIntent
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainCompleteIntent : MviIntent {
    object UiInit : MainCompleteIntent()
    /**
     * Every field has a default, and the scroll counts are zero unless set, so a plain first load
     * can be built with no arguments.
     */
    data class DataLoad(
        val sortType: SortType = SortType.Musts,
        val genres: List<Int> = Collections.emptyList(),
        val contentSize: Int = 0,
        val forceUpdate: Boolean = false,
        val isMoreLoad: Boolean = false,
        val totalItemCount: Int = 0,
        val visibleItemCount: Int = 0,
        val firstVisibleItem: Int = 0
    ) : MainCompleteIntent()
}
