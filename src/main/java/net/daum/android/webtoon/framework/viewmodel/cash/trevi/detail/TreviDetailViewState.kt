/*
 * Holds what the trevi detail view renders: a notification naming the latest change, optional
 * error details, the loaded data list and the last applied reward. The reducer never mutates an
 * instance; it replaces it through copy, and idle() gives the initial state with only
 * uiNotification set.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.cash.trevi.detail.TreviDetailViewData

data class TreviDetailViewState(val uiNotification: UiNotification?,
                                val errorInfo: ErrorInfo? = null,
                                val datas: List<TreviDetailViewData>? = null,
                                val appliedData: TreviDetailViewData.RewardApplyData? = null): MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_TREVI_DETAIL_PRE_DATA_CHANGED,
        UI_TREVI_DETAIL_DATA_CHANGED,
        UI_TREVI_DETAIL_DATA_LOAD_FAILURE,
        UI_TREVI_DETAIL_APPLIED,
        UI_TREVI_DETAIL_DATA_APPLY_FAILURE,
        UI_TREVI_DETAIL_DATA_LOADING,
        UI_TREVI_DETAIL_TRACK
    }

    /**
     * errorCode defaults to 0, and the reducer only ever fills in errorMessage.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String?)

    companion object {
        fun idle(): TreviDetailViewState {
            return TreviDetailViewState(
                    uiNotification = UiNotification.UI_INIT
            )
        }
    }
}
