/*
 * Defines the closed set of MviAction values for this screen: an init action, a full data load and
 * a paged load that also carries the list's scroll position.
 */
package net.daum.android.webtoon.framework.viewmodel.main.gidamoo

import java.util.Collections
import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainGidamooAction : MviAction {

    data class UiInit(val test: Boolean = false) : MainGidamooAction()

    /**
     * forceUpdate has no default here, so every caller must state it; genres defaults to an empty
     * list.
     */
    data class DataLoad(
        val sortType: SortType,
        val finishType: FinishType = FinishType.All,
        val isNewEntry: Boolean = false,
        val genres: List<Int> = Collections.emptyList(),
        val forceUpdate: Boolean
    ) : MainGidamooAction()

    /**
     * Repeats the DataLoad filter fields and adds three required scroll counts: total, visible and
     * first-visible item.
     */
    data class DataMoreLoad(
        val sortType: SortType,
        val finishType: FinishType = FinishType.All,
        val isNewEntry: Boolean = false,
        val genres: List<Int> = Collections.emptyList(),
        val forceUpdate: Boolean,
        val totalItemCount: Int,
        val visibleItemCount: Int,
        val firstVisibleItem: Int
    ) : MainGidamooAction()
}
