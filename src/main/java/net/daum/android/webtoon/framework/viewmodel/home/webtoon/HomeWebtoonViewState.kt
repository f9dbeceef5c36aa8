/*
 * Holds one immutable snapshot of the webtoon home screen for an MVI flow. The required
 * uiNotification says what the snapshot reports, and every other field is optional, with defaults
 * of null, -1, 0 or an empty string. Being a data class, a changed state can be built with copy(),
 * which keeps every field that is not named. The nested ErrorInfo, SelectEpisodeInfo and
 * SelectAllRequestInfo types carry the payloads for failures, a single episode selection and a
 * select-all request.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.download.AliveDownloadStatus
import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

/**
 * uiNotification is the only constructor parameter without a default, so every construction must
 * name it, even as null. The generated equals() compares all twenty fields, so two states with the
 * same data and the same notification are equal.
 */
data class HomeWebtoonViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val homeInfo: HomeWebtoonViewData.HomeInfo? = null,
        val gidamooInfo: HomeWebtoonViewData.HomeGidamooInfo? = null,
        val ticketPromotionInfo: HomeWebtoonViewData.TicketPromotionInfo? = null,
        val couponPromotionInfo: HomeWebtoonViewData.CouponPromotionInfo? = null,
        val ticketInfo: HomeWebtoonViewData.TicketInfo? = null,
        val notice: HomeWebtoonViewData.HomeNotice? = null,
        val episodeList: List<HomeWebtoonViewData>? = null,
        val recentlyViewedEpisode: HomeWebtoonViewData.HomeEpisodeInfo? = null,
        val selectEpisodeInfo: SelectEpisodeInfo? = null,
        val selectAllRequestInfo: SelectAllRequestInfo? = null,
        val selectEpisodeInfoList: List<HomeWebtoonViewData.HomeEpisodeInfo>? = null,

        val webtoonId: Long = -1,
        val aliveInfo: HomeWebtoonViewData.AliveInfo? = null,
        val aliveDownloadStatus: AliveDownloadStatus? = null,

        val progress: Int = 0,

        val needStorageSize: String = ""
) : MviViewState {

    companion object {
        /**
         * Names only UI_INIT and leaves every other field at its default: null data, a webtoonId
         * of -1 and a progress of 0.
         */
        fun idle(): HomeWebtoonViewState {
            return HomeWebtoonViewState(uiNotification = UiNotification.UI_INIT)
        }
    }

    /**
     * A state holds at most one of these values at a time, so a single snapshot reports one change
     * or result, never a set of them.
     */
    enum class UiNotification {
        UI_INIT,
        UI_CLEAR_DATA_EPISODE_LIST,
        UI_DATA_LOADING,
        UI_DATA_UPDATED_HOME_INFO,
        UI_DATA_UPDATED_HOME_INFO_BY_SORT,
        UI_DATA_UPDATED_HOME_INFO_BY_RELOAD,
        UI_DATA_UPDATED_PROGRESS_REMASTER,
        UI_DATA_UPDATED_PROGRESS_GIDAMOO,
        UI_DATA_UPDATED_PROGRESS_NORMAL,
        UI_DATA_UPDATED_PROMOTION_TICKET,
        UI_DATA_UPDATED_PROMOTION_COUPON,
        UI_DATA_UPDATED_NOTICE,
        UI_DATA_UPDATED_EPISODE_LIST,
        UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION,
        UI_DATA_UPDATED_SHOW_BOTTOM_BUTTON,
        UI_DATA_UPDATED_RECENTLY_VIEWED_EPISODE,
        UI_DATA_UPDATED_NO_VIEWED_EPISODE,
        UI_DATA_LOAD_FAILURE,
        UI_ADULT_CONTENT_NEED_LOGIN,
        UI_ADULT_CONTENT_NEED_REAL_NAME,
        UI_ADULT_CONTENT_NOT_ADULT,
        UI_LIKE_EVENT_NEED_LOGIN,
        UI_LIKE_EVENT_REMOVED,
        UI_LIKE_EVENT_ADDED,
        UI_LIKE_EVENT_FAILURE,
        UI_PAYMENT_MODE_NEED_LOGIN,
        UI_PAYMENT_MODE_NEED_REAL_NAME,
        UI_PAYMENT_MODE_NEED_PAY_AGREEMENT,
        UI_PAYMENT_MODE_NO_OP,
        UI_PAYMENT_MODE_NO_SELLING,
        UI_PAYMENT_MODE_SHOW_FREE_TICKET_POPUP,
        UI_PAYMENT_MODE_SHOW_GIDAMOO_PURCHASE_POPUP,
        UI_PAYMENT_MODE_SHOW_PREVIEW_PURCHASE_POPUP,
        UI_PAYMENT_MODE_SHOW_SELECT_ALL_POPUP,
        UI_PAYMENT_MODE_SHOW_PAYMENT_POPUP,
        UI_PAYMENT_MODE_SHOW_REPAYMENT_POPUP,
        UI_PAYMENT_MODE_SHOW_TICKET_REUSE_POPUP,
        UI_PAYMENT_MODE_EXIT,
        UI_PAYMENT_MODE_ENTER,
        UI_PAYMENT_MODE_FAILURE,
        UI_RECENTLY_VIEWED_EPISHOW_SHOW,
        UI_TICKET_USE_SUCCESS,
        UI_TICKET_USE_FAILURE,
        UI_CLEAR_PREV_RESULT,
        UI_ALIVE_DOWNLOAD_SHOW_POPUP,
        UI_ALIVE_DOWNLOAD_MANAGER_ERROR_SHOW_POPUP,
        UI_ALIVE_STORAGE_ERROR_SHOW_POPUP,
        UI_ALIVE_NETWORK_ERROR_SHOW_POPUP,
        UI_ALIVE_FILE_ERROR_SHOW_POPUP,
        UI_ALIVE_DOWNLOAD_FAIL_SHOW_POPUP,
        UI_ALIVE_DOWNLOAD_PROGRESS,
        UI_ALIVE_DOWNLOAD_CANCELED,
        UI_ALIVE_DOWNLOAD_COMPLETED,
        UI_ALIVE_DOWNLOAD_FILE_PROCESSING,
        UI_PROMOTION_COUPON_NEED_LOGIN,
        UI_PROMOTION_COUPON_DATA_LOAD_FAILURE
    }

    /**
     * errorMessage is required, and errorCode falls back to 0 when only a message is given.
     */
    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String
    )

    /**
     * Both ids are required and have no defaults, unlike the state's own webtoonId, which defaults
     * to -1.
     */
    data class SelectEpisodeInfo(
            val webtoonId: Long,
            val episodeId: Long
    )

    /**
     * Splits a select-all request into a preview group and an other group, each with its own count
     * and price as plain Ints.
     */
    data class SelectAllRequestInfo(
            val previewCount: Int,
            val previewPrice: Int,
            val otherCount: Int,
            val otherPrice: Int
    )
}
