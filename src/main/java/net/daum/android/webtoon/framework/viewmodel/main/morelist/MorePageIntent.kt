/*
 * Defines the three load requests for the more-list page, each naming a tab and whether to force
 * an update.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MorePageIntent : MviIntent {
    /**
     * MorePageViewModel.actionFromIntent copies tabName and forceUpdate unchanged into the
     * matching action.
     */
    data class DataLoadSeriesNew(val tabName: String, val forceUpdate: Boolean = false) : MorePageIntent()
    data class DataLoadMajorLeague(val tabName: String, val forceUpdate: Boolean = false) : MorePageIntent()
    data class DataLoadCollection(val tabName: String, val forceUpdate: Boolean = false) : MorePageIntent()
}
