/*
 * Turns screen intents into actions and folds results into new view states for the leaguetoon home
 * screen. Each intent is mapped to a matching action that carries the same leaguetoonId. Each
 * result is applied by copying the previous state and setting uiNotification, so the view can tell
 * which kind of update just arrived. Fields that a branch does not name keep their earlier values.
 * getViewStateIdle supplies the state that the updates start from.
 */
package net.daum.android.webtoon.framework.viewmodel.home.leaguetoon

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class HomeLeaguetoonViewModel(actionProcessorHolder: HomeLeaguetoonAP) :
    WebtoonViewModel<HomeLeaguetoonIntent, HomeLeaguetoonAction, HomeLeaguetoonResult, HomeLeaguetoonViewState>(actionProcessorHolder) {

    /**
     * The mapping is one to one, and only DataLoad also carries forceUpdate. The when is used as
     * an expression with type checks and no else branch, so a new HomeLeaguetoonIntent subtype
     * will not compile until a branch is added here.
     */
    override fun actionFromIntent(intent: HomeLeaguetoonIntent): HomeLeaguetoonAction {
        return when (intent) {
            is HomeLeaguetoonIntent.DataLoad -> HomeLeaguetoonAction.DataLoad(
                intent.leaguetoonId,
                intent.forceUpdate
            )
            is HomeLeaguetoonIntent.DataLoadForReload -> HomeLeaguetoonAction.DataLoadForReload(
                intent.leaguetoonId
            )
            is HomeLeaguetoonIntent.DataSort -> HomeLeaguetoonAction.DataSort(intent.leaguetoonId)
            is HomeLeaguetoonIntent.DataClear -> HomeLeaguetoonAction.DataClear(intent.leaguetoonId)
            is HomeLeaguetoonIntent.DataLoadRecentlyViewedEpisode ->
                HomeLeaguetoonAction.DataLoadRecentlyViewedEpisode(intent.leaguetoonId)
            is HomeLeaguetoonIntent.DataSyncEpisodeList ->
                HomeLeaguetoonAction.DataSyncEpisodeList(intent.leaguetoonId)
            is HomeLeaguetoonIntent.LikeClick -> HomeLeaguetoonAction.LikeClick(
                intent.leaguetoonId
            )
            is HomeLeaguetoonIntent.ClickLogSend -> HomeLeaguetoonAction.ClickLogSend(
                intent.leaguetoonId
            )
            is HomeLeaguetoonIntent.AgencyClick -> HomeLeaguetoonAction.AgencyClick(
                intent.leaguetoonId
            )
        }
    }

    /**
     * Returns the reducer that combines the previous state with one result to give the next state.
     * Because every branch works through copy, a LikeEventAdded that follows DataUpdatedHomeInfo
     * keeps that homeInfo and changes only uiNotification. DataLoading clears errorInfo, homeInfo
     * and episodeList, so a DataLoadFailure that follows it leaves both data fields null. Both
     * failure branches fix errorCode at 0 and pass the result's errorMessage through.
     */
    override fun viewStateChange(): BiFunction<HomeLeaguetoonViewState, HomeLeaguetoonResult, HomeLeaguetoonViewState> {
        return BiFunction { previousState, result ->
            when (result) {
                is HomeLeaguetoonResult.DataLoading ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_LOADING,
                        errorInfo = null,
                        homeInfo = null,
                        episodeList = null
                    )
                is HomeLeaguetoonResult.DataLoadFailure ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                        errorInfo = HomeLeaguetoonViewState.ErrorInfo(
                            0,
                            result.errorMessage
                        )
                    )
                is HomeLeaguetoonResult.DataUpdatedHomeInfo ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO,
                        homeInfo = result.homeInfo
                    )
                is HomeLeaguetoonResult.DataUpdatedHomeInfoBySort ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO_BY_SORT,
                        homeInfo = result.homeInfo
                    )
                is HomeLeaguetoonResult.DataUpdatedEpisodeList ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST,
                        episodeList = result.episodeList
                    )
                is HomeLeaguetoonResult.DataUpdatedEpisodeListNoAnimation ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION,
                        episodeList = result.episodeList
                    )
                is HomeLeaguetoonResult.DataUpdatedShowBottomButton ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_SHOW_BOTTOM_BUTTON
                    )
                // The result is matched by equality rather than a type check. It clears
                // recentlyViewedEpisode so that a previously shown episode does not outlive this
                // result.
                HomeLeaguetoonResult.DataUpdatedNoViewedEpisode ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_NO_VIEWED_EPISODE,
                        recentlyViewedEpisode = null
                    )

                is HomeLeaguetoonResult.DataUpdatedRecentlyViewedEpisode ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_RECENTLY_VIEWED_EPISODE,
                        recentlyViewedEpisode = result.homeEpisodeInfo
                    )

                // The like branches change only uiNotification, apart from LikeEventFailure, which
                // also sets errorInfo. Any errorInfo from an earlier failure stays in the state
                // until a DataLoading or ClearPrevResult result resets it.
                HomeLeaguetoonResult.LikeEventNeedLogin ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_NEED_LOGIN
                    )
                is HomeLeaguetoonResult.LikeEventRemoved ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_REMOVED
                    )
                is HomeLeaguetoonResult.LikeEventAdded ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_ADDED
                    )
                is HomeLeaguetoonResult.LikeEventFailure ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_FAILURE,
                        errorInfo = HomeLeaguetoonViewState.ErrorInfo(0, result.errorMessage)
                    )
                // Only this branch and DataLoading set errorInfo back to null.
                HomeLeaguetoonResult.ClearPrevResult ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_CLEAR_PREV_RESULT,
                        errorInfo = null
                    )

                // Only episodeList is dropped here, while homeInfo and recentlyViewedEpisode stay
                // as they were.
                HomeLeaguetoonResult.ClearPrevDataEpisodeList ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_CLEAR_DATA_EPISODE_LIST,
                        episodeList = null
                    )
                is HomeLeaguetoonResult.RecentlyViewedEpisodeShow -> TODO()
                is HomeLeaguetoonResult.AgencyClickClicked ->
                    previousState.copy(
                        uiNotification = HomeLeaguetoonViewState.UiNotification.UI_AGENCY_CLICKED,
                        agency = result.agency
                    )
            }
        }
    }

    /**
     * The starting state before any result has been applied, with UI_INIT as its notification.
     */
    override fun getViewStateIdle(): HomeLeaguetoonViewState =
        HomeLeaguetoonViewState.idle()
}
