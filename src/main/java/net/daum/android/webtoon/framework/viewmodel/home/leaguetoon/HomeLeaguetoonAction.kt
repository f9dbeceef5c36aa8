/*
 * Lists the actions the leaguetoon home screen can request. Every action carries the id of the
 * leaguetoon it targets.
 */
package net.daum.android.webtoon.framework.viewmodel.home.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviAction

/**
 * Because the class is sealed, when expressions over these actions can be checked for
 * exhaustiveness.
 */
sealed class HomeLeaguetoonAction : MviAction {
    /**
     * forceUpdate defaults to false, so callers that omit it request an ordinary load.
     */
    data class DataLoad(val leaguetoonId: Long,
                        val forceUpdate : Boolean = false) : HomeLeaguetoonAction()

    data class DataLoadForReload(val leaguetoonId: Long): HomeLeaguetoonAction()
    data class DataLoadRecentlyViewedEpisode(val leaguetoonId:Long):HomeLeaguetoonAction()
    data class DataSyncEpisodeList(val leaguetoonId: Long): HomeLeaguetoonAction()
    data class DataSort(val leaguetoonId: Long):HomeLeaguetoonAction()
    data class DataClear(val leaguetoonId: Long):HomeLeaguetoonAction()
    data class ClickLogSend(val leaguetoonId: Long):HomeLeaguetoonAction()
    data class LikeClick(val leaguetoonId: Long):HomeLeaguetoonAction()
    data class AgencyClick(val leaguetoonId: Long):HomeLeaguetoonAction()

}
