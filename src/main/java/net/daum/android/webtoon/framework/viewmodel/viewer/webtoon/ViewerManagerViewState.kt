/*
 * Holds the immutable state a viewer screen renders in an MVI flow: the UiNotification says which
 * event happened, and the nullable payload fields carry whatever data that event needs. Nested
 * data classes group error details and the episode, webtoon and product data for use and purchase
 * steps. The companion's idle() gives the starting state, and because this is a data class, later
 * states are built by constructing or copying rather than by mutating.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

/**
 * Only uiNotification is required; every other field defaults to null, so a new state has no
 * payloads unless they are passed in or carried over with copy().
 */
data class ViewerManagerViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo? = null,
        val ticketUseInfo: TicketUseInfo? = null,
        val purchaseInfo: PurchaseInfo? = null,
        val aliveInfo: ViewerWebtoonViewData.AliveInfo? = null,
        val autoPassInfo: ViewerWebtoonViewData.AutoPassInfo? = null,
        val clickEventType: ViewerClickEventType? = null
) : MviViewState {

    /**
     * The enum holds no data of its own, so each value's payload comes from the outer nullable
     * fields.
     */
    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_LOADING_END,
        UI_DATA_LOADED,
        UI_DATA_LOADED_ALIVE_DATA,
        UI_DATA_LOADED_AUTO_PASS_INFO,
        UI_DATA_CHANGED,
        UI_DATA_SYNC_FOR_RUNMODE,
        UI_DATA_SYNC_FOR_RUNMODE_EXIT,
        UI_DATA_RUNMODE_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOAD_FAILURE_NO_MORE_NEXT,
        UI_DATA_LOAD_FAILURE_NO_MORE_PREV,
        UI_DATA_LOAD_WARNING,
        UI_ADULT_CONTENT_NEED_LOGIN,
        UI_ADULT_CONTENT_NEED_REAL_NAME,
        UI_ADULT_CONTENT_NOT_ADULT,
        UI_NO_LICENSE_NOT_SELLING,
        UI_NO_LICENSE_NEED_LOGIN,
        UI_NO_LICENSE_NEED_REAL_NAME,
        UI_NO_LICENSE_NEED_PAY_AGREEMENT,
        UI_NO_LICENSE_NEED_TICKET_USE,
        UI_TICKET_USE_SUCCESS,
        UI_TICKET_USE_FAILURE,
        UI_PURCHASE_CONTENT,
        UI_SHARE_EPISODE,
        UI_SHARE_ALIVE,
        UI_COMMENT_SHOW,
        UI_COMMENT_ALIVE_SHOW,
        UI_COMMENT_SHOW_FAILURE,
        UI_CLEAR_PREV_STATE,
        UI_SCRAP_VIEW_SHOW,
        UI_SCRAP_VIEW_SHOW_FAILURE,
        UI_CLICK_EVENT
    }

    /**
     * Every field has a default, so ErrorInfo() is valid, with code 0 and no message or throwable.
     */
    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String? = null,
            val throwable: Throwable? = null
    )

    data class TicketUseInfo(
            val episodeId: Long,
            val webtoonId: Long,
            val isViewedEpisode: Boolean = false
    )

    /**
     * The ids, productPrice and isPreviewType have no defaults and must be supplied, while the
     * titles and productName may be null.
     */
    data class PurchaseInfo(
            val episodeId: Long,
            val episodeTitle: String?,
            val webtoonId: Long,
            val webtoonTitle: String?,
            val isViewedEpisode: Boolean = false,
            val isAvailableEventCash: Boolean = false,
            val productId: Long,
            val productName: String?,
            val productPrice: Int,
            val isPreviewType: Boolean

    )

    companion object {
        /**
         * Yields UI_INIT with every payload field left null.
         */
        fun idle() = ViewerManagerViewState(
                uiNotification = UiNotification.UI_INIT)
    }
}
