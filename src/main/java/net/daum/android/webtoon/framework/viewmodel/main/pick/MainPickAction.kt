/*
 * Closed set of actions the pick view model accepts, each data class carrying only the flags or
 * scroll counts its work needs.
 */
package net.daum.android.webtoon.framework.viewmodel.main.pick

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MainPickAction : MviAction {
    data class UiInit (val test:Boolean = false) : MainPickAction()
    data class DataLoadCollection(val forceUpdate: Boolean = false) : MainPickAction()
    /**
     * Unlike DataLoadCollection, forceUpdate has no default here, so every caller must choose it.
     */
    data class DataLoad (val forceUpdate: Boolean): MainPickAction()
    data class DataMoreLoad(val forceUpdate: Boolean, val totalItemCount: Int, val visibleItemCount: Int, val firstVisibleItem: Int) : MainPickAction()
}
