/*
 * Reducer for promotion-ticket results. Every branch keeps the previous state but replaces both
 * the notification and the error info.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.BiFunction

internal object PromotionTicketViewStateChange : BiFunction<PromotionTicketViewState, PromotionTicketResult, PromotionTicketViewState> {
    /**
     * Example: Failure("timeout") gives UI_PROMOTION_TICKET_DATA_LOAD_FAILURE with
     * ErrorInfo("timeout"). A later ClearPrevResult sets the notification to UI_CLEAR_PREV_RESULT
     * and errorInfo back to null.
     */
    override fun apply(
        previousState: PromotionTicketViewState,
        result: PromotionTicketResult
    ): PromotionTicketViewState {
        // The when is exhaustive over the sealed result. Only a failure leaves error info set;
        // every other branch passes null.
        return when (result) {
            is PromotionTicketResult.PromotionTicketDataLoaded -> {
                //프로모션 정보 조회 성공
                previousState.copy(PromotionTicketViewState.UiNotification.UI_PROMOTION_TICKET_DATA_LOADED, null)
            }
            is PromotionTicketResult.PromotionTicketDataLoadFailure -> {
                //프로모션 정보 조회 실패
                previousState.copy(
                    PromotionTicketViewState.UiNotification.UI_PROMOTION_TICKET_DATA_LOAD_FAILURE,
                    PromotionTicketViewState.ErrorInfo(errorMessage = result.errorMessage)
                )
            }
            // The object results are matched by equality, not by type checks.
            PromotionTicketResult.NeedLogin -> {
                //로그인 필요
                previousState.copy(PromotionTicketViewState.UiNotification.UI_PROMOTION_TICKET_NEED_LOGIN, null)
            }
            // This always arrives before NeedLogin, so the view first drops the previous
            // notification and then sees the login request.
            PromotionTicketResult.ClearPrevResult -> {
                //ui 이전 상태 초기화
                previousState.copy(PromotionTicketViewState.UiNotification.UI_CLEAR_PREV_RESULT, null)
            }
        }
    }
}
