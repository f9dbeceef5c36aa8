/*
 * Holds the immutable state that a contest viewer screen renders: a notification kind saying what
 * just happened, plus optional error, episode, ticket-use and purchase details. Being a data
 * class, a new state is made by copying with changed fields. idle() gives the starting state, with
 * only UI_INIT set and every detail null.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData

data class ContestViewerManagerViewState (
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val episodeInfo: ContestViewerViewData.EpisodeInfo? = null,
    val ticketUseInfo: TicketUseInfo? = null,
    val purchaseInfo: PurchaseInfo? = null
) : MviViewState {
    companion object {
        fun idle() = ContestViewerManagerViewState(UiNotification.UI_INIT)
    }

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_LOADING_END,
        UI_DATA_LOADED,
        UI_DATA_CHANGED,
        UI_DATA_RUNMODE_CHANGED,
        /**
         * The general load failure is kept apart from the two variants below, which mark that
         * there is no next or no previous episode.
         */
        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOAD_FAILURE_NO_MORE_NEXT,
        UI_DATA_LOAD_FAILURE_NO_MORE_PREV,
        UI_DATA_LOAD_WARNING,
        UI_SHARE_EPISODE,
        UI_COMMENT_SHOW,
        UI_COMMENT_SHOW_FAILURE,
        UI_CLEAR_PREV_STATE,
        UI_SCRAP_VIEW_SHOW,
        UI_SCRAP_VIEW_SHOW_FAILURE;
    }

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
     * Only the titles and the product name may be null; the ids, price and preview flag must
     * always be supplied.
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

}
