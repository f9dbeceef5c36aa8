/*
 * Holds one immutable snapshot of the webtoon cash screen for the MVI layer. uiNotification names
 * the event the UI should react to. Error details, a changed item position and the loaded list are
 * carried as optional fields beside it.
 */
package net.daum.android.webtoon.framework.viewmodel.my.webtooncash

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.my.webtooncash.MyWebtoonCashViewData

data class MyWebtoonCashViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val itemChangedInfo: ItemChangedInfo? = null,
    val data: List<MyWebtoonCashViewData>? = null
) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_WEBTOON_CASH_DATA_CHANGED,
        UI_WEBTOON_CASH_DATA_ADDED,
        UI_WEBTOON_CASH_DATA_LOAD_FAILURE,
        UI_WEBTOON_CASH_DATA_MORE_LOAD_FAILURE,
        UI_WEBTOON_CASH_DATA_LOADING,
        UI_WEBTOON_CASH_DATA_MORE_LOADING
    }

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    /**
     * The position defaults to -1 when none is supplied.
     */
    data class ItemChangedInfo(
        val itemChangedPosition: Int = -1
    )

    companion object {
        /**
         * The starting state is UI_INIT, with error, change info and data all left null.
         */
        fun idle(): MyWebtoonCashViewState {
            return MyWebtoonCashViewState(
                uiNotification = UiNotification.UI_INIT
            )
        }
    }
}
