/*
 * Declares the data types around an episode pass check. PassRequestData describes what is being
 * asked for, and PassResultData carries the outcome, tagged with one UiState value. PassCallBack
 * lists the UI operations a caller must supply, such as dialogs, toasts, the viewer, ticket
 * purchase and reloading data for a request. No decision logic lives here; these types only carry
 * values between the parts that use them.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * Has no members of its own and serves only as a namespace for the nested types below.
 */
class PassModel {

    /**
     * Only uiState, episodeInfo and passAction must be given. The other fields start with pass as
     * false, isDownload as false and the rest as null, so any result not set explicitly reads as
     * not passed.
     */
    data class PassResultData(
        val uiState : UiState,
        val episodeInfo : ViewerWebtoonViewData.Episode,

        val episodePass : ViewerWebtoonViewData.EpisodePass? = null,
        val passAction : PassAction,
        val pass : Boolean = false,
        val passResultStr : String? = null,
        val passResultDescStr : String? = null,
        val passChooseTicketStr : String? = null,
        val useableTicketType : ViewerTicketType? = null,
        val isDownload : Boolean = false,
    )

    /**
     * Names the outcome a pass check reports. Prefixes group related cases, for example RENTED_,
     * GIDAMOO_, LATEST_EXPIRED_ and NEED_LOGIN.
     */
    enum class UiState {
        UI_PASS_NONE,
        UI_PASS_USED_TICKET_POSSESSION,
        UI_PASS_USED_TICKET_RENTAL, // 동일회차 대여상태 정상
        UI_PASS_USED_TICKET_GIDAMOO,
        UI_PASS_USED_TICKET_GIFT,
        UI_PASS_FREE_EPISODE,
        UI_PASS_HAVE_LICENSE,
        UI_PASS_CHOOSE_TICKET_OPTION,
        UI_PASS_RENTED_CHOOSE_TICKET_OPTION,
        // 이전 대여한 회차를 대여한 상태
        UI_PASS_RENTED_TICKET_RENTAL,
        // 이전 대여한 회차를 소장한 상태
        UI_PASS_RENTED_TICKET_POSSESSION,
        UI_PASS_RENTED_NO_TICKET,
        UI_PASS_GIDAMOO_CHOOSE_TICKET_OPTION,
        UI_PASS_GIDAMOO_TICKET_RENTAL,
        UI_PASS_GIDAMOO_TICKET_POSSESSION,

        UI_PASS_NO_TICKET,
        UI_PASS_LATEST_EXPIRED_CHOOSE_TICKET_OPTION,
        // 최신회차에 대한 대여권 만료. 이 회차는 대여가 있지만 만료.
        UI_PASS_LATEST_EXPIRED_TICKET_RENTAL,
        // 최신회차에 대한 소장권 만료. 이 회차는 소장권이 있었지만 만료 됨
        UI_PASS_LATEST_EXPIRED_TICKET_POSSESSION,
        UI_PASS_LATEST_EXPIRED_NO_TICKET,
        UI_PASS_STOP_SALE,
        UI_PASS_PROHIBIT_EPISODE,
        UI_PASS_OFFLINE_DOWNLOAD_LICENSE_EXPIRED, // 오프라인 다운로드 : 라이선스 만료
        UI_PASS_INVALID_DOWNLOAD_EPISODE,
        //로그인 필요
        UI_PASS_NEED_LOGIN,
        UI_PASS_NEED_LOGIN_GIDAMOO,
        UI_PASS_NEED_LOGIN_ADULT_CONTENT,
        //본인인증 해야함.
        UI_PASS_USER_VERIFY_NEED_VERIFICATION,
        //성인도서 - 미성년자 경고. 구매 및 열람 불가.
        UI_PASS_USER_VERIFY_NO_ADULT,

        UI_PASS_FAILURE,
        UI_PASS_EXPIRED_CHOOSE_OPTION,
        UI_PASS_LATEST_CHOOSE_TICKET_OPTION,
        UI_PASS_LATEST_TICKET_RENTAL,
        UI_PASS_LATEST_TICKET_POSSESSION,
        UI_PASS_TICKET_USE_OK,
        UI_PASS_RENTED_TICKET_USE_OK,
        UI_PASS_SHOW_EPISODE,
    }

    /**
     * The default argument values declared here apply to every call made through this interface.
     * In Kotlin, implementations cannot restate or change those defaults.
     */
    interface PassCallBack {
        fun showProhibitedDialog(closeAction: (() -> Unit)? = null)
        fun showErrorToast(message: String? = null)
        fun showConfirmDialog(title: String?, description: String? = null, useCloseButton: Boolean = true, action: ((Boolean) -> Unit)? = null)
        fun showThreeConfirmDialog(title: String, desc: String? = null, firstText: String, secondText: String, action: (Int) -> Unit)
        fun showNoAdultDialog(action: ((Boolean) -> Unit)? = null)
        fun showVerificationDialog(contentId: Long, episodeId: Long)
        fun showLoginDialog(loginAction: LoginAction, targetEpisodeId: Long, passAction: PassAction)
        fun showAllowMobileNetworkDialog(episodeId: Long, passAction: PassAction?)
        fun showOfflineModePopup()
        /**
         * Receives the full result rather than just the episode, plus an optional toast message.
         */
        fun showViewer(passResultData: PassResultData, toast: String? = null)
        fun startTicketPurchaseActivity(passResultData: PassResultData)
        fun loadDataForPass(passRequestData: PassRequestData)
    }

    /**
     * Only fromAction is required. episodeId defaults to 0L, readAgain defaults to false, and a
     * null useTicketType means no ticket type was requested.
     */
    data class PassRequestData(
        val fromAction : PassAction,
        val episodeId :Long = 0L,
        val readAgain: Boolean = false,
        val useTicketType : ViewerTicketType? = null,
    )
}
