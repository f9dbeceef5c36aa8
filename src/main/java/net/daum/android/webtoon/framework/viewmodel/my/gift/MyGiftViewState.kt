/*
 * Holds what the gift screen renders: a notification naming the latest load event, optional error
 * details, an item position and the gift list. idle() gives the starting state with UI_INIT and
 * every other field null.
 */
package net.daum.android.webtoon.framework.viewmodel.my.gift

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.my.gift.MyGiftViewData

data class MyGiftViewState(
        val uiNotification: UiNotification?,

        val errorInfo: ErrorInfo? = null,

        val itemChangedInfo: ItemChangedInfo? = null,

        val data: List<MyGiftViewData>? = null
) : MviViewState {

    companion object {

        fun idle(): MyGiftViewState {
            return MyGiftViewState(
                    uiNotification = UiNotification.UI_INIT
            )
        }
    }

    enum class UiNotification {
        UI_INIT,
        UI_GIFT_DATA_CHANGED,
        UI_GIFT_DATA_ADDED,
        UI_GIFT_DATA_LOAD_FAILURE,
        UI_GIFT_DATA_MORE_LOAD_FAILURE,
        UI_GIFT_DATA_LOADING,
        UI_GIFT_DATA_MORE_LOADING

    }

    /**
     * errorMessage has no default and must always be given; errorCode defaults to 0.
     */
    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String
    )

    data class ItemChangedInfo(val itemChangedPosition: Int = -1)

}
