/*
 * Defines the closed set of MVI intents for a leaguetoon home screen, each carrying the
 * leaguetoonId it targets; because the class is sealed, a when over HomeLeaguetoonIntent can be
 * exhaustive without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.home.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class HomeLeaguetoonIntent : MviIntent {
    /**
     * forceUpdate defaults to false, so DataLoad(5) equals DataLoad(5, false) under data-class
     * equality.
     */
    data class DataLoad(val leaguetoonId: Long, val forceUpdate: Boolean = false) : HomeLeaguetoonIntent()
    data class DataLoadForReload(val leaguetoonId: Long) : HomeLeaguetoonIntent()
    data class DataLoadRecentlyViewedEpisode(val leaguetoonId: Long) : HomeLeaguetoonIntent()
    data class DataSyncEpisodeList(val leaguetoonId: Long) : HomeLeaguetoonIntent()
    data class DataSort(val leaguetoonId: Long) : HomeLeaguetoonIntent()
    data class DataClear(val leaguetoonId: Long) : HomeLeaguetoonIntent()

    data class ClickLogSend(val leaguetoonId: Long) : HomeLeaguetoonIntent()
    data class LikeClick(val leaguetoonId: Long) : HomeLeaguetoonIntent()
    data class AgencyClick(val leaguetoonId: Long) : HomeLeaguetoonIntent()
}
