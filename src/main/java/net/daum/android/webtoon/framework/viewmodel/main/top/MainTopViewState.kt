/*
 * Immutable MVI state for the main top screen: a notification telling the view what just happened,
 * optional error details and an optional list of items. idle() starts with UI_INIT and neither
 * data nor error.
 */
package net.daum.android.webtoon.framework.viewmodel.main.top

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData

data class MainTopViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val data: List<MainTopViewData>? = null) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_CHANGED_SOME_ITEMS,
        UI_DATA_LOAD_FAILURE,
    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(val errorCode: Int = 0,
                         val errorMessage: String)


    companion object {
        fun idle(): MainTopViewState =
                MainTopViewState(uiNotification = MainTopViewState.UiNotification.UI_INIT)
    }
}
