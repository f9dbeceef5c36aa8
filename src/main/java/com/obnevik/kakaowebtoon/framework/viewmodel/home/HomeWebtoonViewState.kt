package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Only uiState must be passed. Every other field has a default (null, 0, -1 or false), so a state
 * can carry just the fields its event needs.
 */
data class HomeWebtoonViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val contentId: String? = null,
    val webtoonInfo: HomeWebtoonViewData.WebtoonInfo? = null,
    val ticketInfo: HomeWebtoonViewData.TicketInfo? = null,
    val episodeList: List<HomeEpisodeViewData>? = null,
    val aliveInfo: HomeEpisodeViewData.AliveInfo? = null,
    val episodeInfo: HomeEpisodeViewData.EpisodeInfo? = null,
    val needStorageSize: String? = null,
    val progress: Int = -1,
    val ticketCount: Int = 0,
    val passResult: PassModel.PassResultData? = null,
    val passAction: PassAction? = null,
    val episodeId: Long = 0,
    val subscriptionData: SubscriptionViewData? = null,
    val hasGift: Boolean = false,
    val historyData: HomeWebtoonViewData.PreviewViewData? = null,
    val helixGiftData: HomeWebtoonViewData.HelixGiftData? = null
) : ViewState {
    /**
     * Tells the view which event this state reports.
     */
    enum class UiState {
        /** 데이터 로딩 */
        UI_DATA_LOADING,
        /** 웹툰 정보 변경 */
        UI_DATA_CHANGED_WEBTOON_INFO,
        /** 웹툰 정보 새로고침 */
        UI_DATA_REFRESH_WEBTOON_INFO,
        /** 티켓 정보 변경 */
        UI_DATA_CHANGED_TICKET_INFO,
        /** 데이터 로딩 완료 */
        UI_LOAD_WEBTOON_INFO_COMPLETE,
        /** 데이터 로딩 실패 */
        UI_DATA_LOAD_FAILURE,
        /** 홈 데이터 로딩 실패 */
        UI_DATA_LOAD_WEBTOON_INFO_FAILURE,
        /** 캐릭터 비디오 재생 */
        UI_PLAY_CHARACTER_VIDEO,
        /** 성인 아님 */
        UI_NO_ADULT,
        /** 로그인 필요 */
        UI_NEED_LOGIN,
        /** 본인인증 필요 */
        UI_NEED_VERIFICATION_ADULT,
        /** 성인 로그인 필요 */
        UI_NEED_LOGIN_ADULT,
        /** 선물 획득 가능 */
        UI_AVAILABLE_GIFT,
        /** 선물 획득 실패 */
        UI_AVAILABLE_GIFT_FAIL,
        /** 미리보기 히스토리 데이터 존재 */
        UI_EXIST_HISTORY_DATA,
        /** 미리보기 히스토리 데이터 없음 */
        UI_NO_HISTORY_DATA,
        /** 티켓 이용내역 페이지로 이동 */
        UI_GO_TICKET_HISTORY,
        /** 티켓 구매 페이지로 이동 */
        UI_GO_TICKET_PURCHASE,
        /** 좋아요 상태 변경 */
        UI_DATA_CHANGED_LIKE_STATUS,
        /** 좋아요 변경 오류 */
        UI_DATA_CHANGED_LIKE_FAILURE,
        /** 좋아요 상태 체크 */
        UI_CHECK_LIKE_STATUS,
        /** 좋아요 상태 체크 오류 */
        UI_CHECK_LIKE_STATUS_FAILURE,
        /** HELIX 선물 데이터 수령 성공 */
        UI_DATA_HELIX_GIFT_RECEIVED,
        /** HELIX 선물 데이터 수령 오류 */
        UI_DATA_HELIX_GIFT_RECEIVED_FAILURE,
        /** HELIX 선물 데이터 수령 X */
        UI_DATA_HELIX_GIFT_NOT_SEND,

    }
    /**
     * errorMessage has no default and must always be passed, even as null. errorCode falls back to
     * 0.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String?,
        val errorType: String? = null
    ) {
        /**
         * The no-data error has both a numeric code for errorCode and a string for errorType. The
         * start-state change has only the string form.
         */
        companion object {
            /** 에러 코드 - 데이터 없음 */
            const val CODE_ERR_NO_DATA = 4000
            /** 에러 타입 - 데이터 없음 */
            const val CODE_ERR_NO_DATA_STR = "no data"

            /** 에러 타입 - 스타트 상태 변경 */
            const val CODE_ERR_START_STATE_CHANGED_STR = "start state changed"
        }
    }

    /**
     * The explicit JVM name makes Java callers see getIsFirstPreview() rather than the default
     * isFirstPreview(). With no historyData the value is true, so a missing history counts as a
     * first preview.
     */
    @get:JvmName("getIsFirstPreview")
    val isFirstPreview: Boolean
        get() = historyData?.isFirstPreview ?: true
}
