/*
 * Closed set of intents the pick view can emit, where UiInit is a data-free singleton and one
 * DataLoad type covers both normal and more loads.
 */
package net.daum.android.webtoon.framework.viewmodel.main.pick

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MainPickIntent : MviIntent {
    object UiInit : MainPickIntent()
    data class DataLoadCollection (val forceUpdate: Boolean = false) : MainPickIntent()
    /**
     * isMoreLoad tells the two load kinds apart, and the scroll counts default to zero so a plain
     * load can omit them.
     */
    data class DataLoad (
            val forceUpdate: Boolean = false,
            val isMoreLoad: Boolean = false,
            val totalItemCount: Int = 0,
            val visibleItemCount: Int = 0,
            val firstVisibleItem: Int = 0) : MainPickIntent()


}
