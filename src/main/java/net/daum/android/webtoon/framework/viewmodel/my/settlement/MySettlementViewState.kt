/*
 * Immutable state of the settlement screen: a notification telling what last happened, optional
 * error details and the loaded rows. It is replaced by copying, never changed in place.
 */
package net.daum.android.webtoon.framework.viewmodel.my.settlement

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.my.settlement.MySettlementViewData

data class MySettlementViewState constructor(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val data: List<MySettlementViewData>? = null
) : MviViewState {

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    enum class UiNotification {
        UI_INIT,
        UI_DATA_CHANGED,
        UI_DATA_EMPTY_CONTENT,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOADING
    }

    companion object {
        /**
         * Starts with null data, unlike the empty list kept after an empty load.
         */
        fun idle(): MySettlementViewState = MySettlementViewState(UiNotification.UI_INIT)
    }
}
