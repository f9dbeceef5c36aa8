/*
 * Holds the rank-list screen state. Intents become actions for the processor holder, and each
 * result is folded into the previous view state. The companion lists the tab name strings.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class RankListViewModel(actionProcessorHolder: RankListActionProcessorHolder)
    : WebtoonViewModel<RankListIntent, RankListAction, RankListResult, RankListViewState>(actionProcessorHolder) {

    companion object {
        const val TAB_NAME_SERIES = "series-top-100"
        const val TAB_NAME_ROMANCE = "romance-top-100"
        const val TAB_NAME_FANTASY = "fantasy-top-100"
        const val TAB_NAME_ACTION = "action-top-100"
        const val TAB_NAME_LEAGUE = "league-top-100"
        const val TAB_NAME_DRAMA = "drama-top-100"
        const val TAB_NAME_GIDAMOO = "gidamoo-top-100"
        const val TAB_NAME_COMIC = "comic-top-100"
        const val TAB_NAME_THRILLER = "thriller-top-100"
        const val TAB_NAME_COMPLETE = "finish-top-100"
    }

    /**
     * Maps the single intent type to its action field by field, and the when is exhaustive over
     * the sealed intent class.
     */
    override fun actionFromIntent(intent: RankListIntent): RankListAction =
            when (intent) {
                is RankListIntent.DataLoad -> RankListAction.DataLoad(
                        tabName = intent.tabName
                        , forceUpdate = intent.forceUpdate
                )
            }

    /**
     * Each result copies the previous state, so any field it does not set carries over. Loading
     * and failure keep the last data, and DataChanged leaves any earlier errorInfo in place. For
     * example, a failure after a successful load shows the failure notification while data still
     * holds the earlier list.
     */
    override fun viewStateChange(): BiFunction<RankListViewState, RankListResult, RankListViewState> =
            BiFunction {
                previousState, result ->
                    when (result) {
                        is RankListResult.DataLoading -> previousState.copy(
                                uiNotification = RankListViewState.UiNotification.UI_DATA_LOADING
                        )
                        is RankListResult.DataLoadFailure -> previousState.copy(
                                uiNotification = RankListViewState.UiNotification.UI_DATA_LOAD_FAILURE
                                , errorInfo = RankListViewState.ErrorInfo(errorMessage = result.errorMessage)
                        )
                        is RankListResult.DataChanged -> previousState.copy(
                                uiNotification = RankListViewState.UiNotification.UI_DATA_CHANGED
                                , data = result.data
                        )
                    }
            }

    override fun getViewStateIdle(): RankListViewState = RankListViewState.idle()
}
