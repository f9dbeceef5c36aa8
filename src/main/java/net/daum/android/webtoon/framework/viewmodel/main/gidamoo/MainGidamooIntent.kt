/*
 * Defines the MviIntent values for this screen: a parameterless init object and one load intent
 * whose every field has a default.
 */
package net.daum.android.webtoon.framework.viewmodel.main.gidamoo

import java.util.Collections
import net.daum.android.webtoon.framework.mvibase.MviIntent
import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainGidamooIntent : MviIntent {

    object UiInit : MainGidamooIntent()

    /**
     * Plain and paged loads share this one class and are told apart only by isMoreLoad; the three
     * scroll counts default to zero when unused.
     */
    data class DataLoad(
        val sortType: SortType = SortType.Default,
        val finishType: FinishType = FinishType.All,
        val isNewEntry: Boolean = false,
        val genres: List<Int> = Collections.emptyList(),
        val forceUpdate: Boolean = false,
        val isMoreLoad: Boolean = false,
        val totalItemCount: Int = 0,
        val visibleItemCount: Int = 0,
        val firstVisibleItem: Int = 0
    ) : MainGidamooIntent()
}
