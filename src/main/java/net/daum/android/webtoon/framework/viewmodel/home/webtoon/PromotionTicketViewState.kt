/*
 * Immutable view state for a promotion ticket view. A UiNotification value reports the latest
 * outcome (loaded, failed, needs login, or clearing the previous result). An optional ErrorInfo
 * carries an error code, a message or the throwable behind a failure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.mvibase.MviViewState

data class PromotionTicketViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null
) : MviViewState {
    enum class UiNotification {
        UI_INIT,
        UI_PROMOTION_TICKET_DATA_LOADED,
        UI_PROMOTION_TICKET_DATA_LOAD_FAILURE,
        UI_PROMOTION_TICKET_NEED_LOGIN,    // 프로모션 티켓이 필요한데 로그인이 안되어 있는 상태
        UI_CLEAR_PREV_RESULT
    }

    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String? = null,
            val throwable: Throwable? = null
    )

    companion object {
        fun idle(): PromotionTicketViewState {
            return PromotionTicketViewState(UiNotification.UI_INIT, null)
        }
    }
}
