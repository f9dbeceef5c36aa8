package com.obnevik.kakaowebtoon.framework.viewmodel.main.gift

import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * scanData keeps the previous data and clickedData when a new state omits them, but resets
 * clickPosition to 0 and noAnimation to false.
 */
data class MainGiftViewState(
        val uiState: UiState?,
        val errorInfo: ErrorInfo? = null,
        val clickedData: MainGiftTicketContentViewData? = null,
        val data: List<MainGiftViewData>? = null,
        val noAnimation: Boolean = false,
        val clickPosition: Int = 0
) : ViewState {

    /**
     * errorMessage has no default, so every error must supply a message.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorType: String? = null, val errorMessage: String)

    enum class UiState {
        UI_DATA_LOADING,             // 로딩 시작 상태
        UI_DATA_CHANGED,             // 데이터 갱신 상태
        UI_DATA_CASH_FRIEND_CHANGED, // 보은캐시 + 친구쿠폰
        UI_DATA_EMPTY,               // 데이터 없음 상태
        UI_DATA_CHANGED_FOR_EVENT    // 이벤트 상태 데이터
        , UI_DATA_LOAD_FAILURE       // 로딩 실패 상태
        , UI_TICKET_RECEIVE_SUCCESS  // 받기 성공
        , UI_TICKET_RECEIVE_FAIL     // 받기 실패
        , UI_TICKET_RECEIVE_LOADING  // 받기 로딩
        , UI_NEED_LOGIN              // 로그인 필요
        , UI_CLEAR_PREV_STATE        // 확인버튼 등으로 이전 상태 초기화 시키는 상태
    }
}
