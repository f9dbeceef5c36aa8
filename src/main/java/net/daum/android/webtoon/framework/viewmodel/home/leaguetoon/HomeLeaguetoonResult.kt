/*
 * Lists, as a sealed hierarchy of MviResult, every result the leaguetoon home state can receive,
 * so a `when` over it can cover all cases without an else branch. Data loading and updates come
 * first, then the outcomes of a like action, then click-driven events. Each subtype carries only
 * the data its case needs.
 */
package net.daum.android.webtoon.framework.viewmodel.home.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData

sealed class HomeLeaguetoonResult : MviResult {
    object DataLoading : HomeLeaguetoonResult()
    data class DataLoadFailure(val errorMessage: String) : HomeLeaguetoonResult()
    data class DataUpdatedHomeInfo(val homeInfo: HomeLeaguetoonViewData.HomeInfo) : HomeLeaguetoonResult()
    /**
     * Unlike DataUpdatedHomeInfo, this result allows a null homeInfo.
     */
    data class DataUpdatedHomeInfoBySort(val homeInfo: HomeLeaguetoonViewData.HomeInfo?) : HomeLeaguetoonResult()
    data class DataUpdatedEpisodeList(val episodeList: List<HomeLeaguetoonViewData>) : HomeLeaguetoonResult()
    /**
     * Carries the same payload as DataUpdatedEpisodeList, so only the type check tells the two
     * apart.
     */
    data class DataUpdatedEpisodeListNoAnimation(val episodeList: List<HomeLeaguetoonViewData>) : HomeLeaguetoonResult()
    object DataUpdatedShowBottomButton : HomeLeaguetoonResult()
    data class DataUpdatedRecentlyViewedEpisode(val homeEpisodeInfo: HomeLeaguetoonViewData.HomeEpisodeInfo) : HomeLeaguetoonResult()
    object DataUpdatedNoViewedEpisode : HomeLeaguetoonResult()
    object ClearPrevResult : HomeLeaguetoonResult()
    object ClearPrevDataEpisodeList : HomeLeaguetoonResult()

    /**
     * Like outcomes without data are singletons; only a failure carries a message.
     */
    object LikeEventNeedLogin : HomeLeaguetoonResult()
    object LikeEventRemoved : HomeLeaguetoonResult()
    object LikeEventAdded : HomeLeaguetoonResult()
    data class LikeEventFailure(val errorMessage: String) : HomeLeaguetoonResult()

    data class RecentlyViewedEpisodeShow(val webtoonId: Long, val episodeId: Long) : HomeLeaguetoonResult()
    data class AgencyClickClicked(val agency: HomeLeaguetoonViewData.HomeAgency) : HomeLeaguetoonResult()
}
