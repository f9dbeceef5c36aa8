/*
 * Maps view intents to actions and folds each result into a new view state for a webtoon home
 * screen. actionFromIntent turns each HomeWebtoonIntent into the HomeWebtoonAction of the same
 * name and copies its fields across unchanged. The constructor passes the action processor holder
 * on to the generic base class. viewStateChange is the reducer: given the previous
 * HomeWebtoonViewState and one HomeWebtoonResult, it returns a copy with uiNotification set to the
 * matching UiNotification, and it replaces or clears only the fields that result concerns. Since
 * copy keeps every field it is not given, data such as homeInfo or errorInfo stays in the state
 * until some later branch overwrites or nulls it. The order of results therefore decides what the
 * view sees.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

/**
 * Binds the four type parameters of the base class to this screen's intent, action, result and
 * state types. The only constructor argument goes straight to the base class, and this class keeps
 * no state of its own.
 */
class HomeWebtoonViewModel(actionProcessorHolder: HomeWebtoonAP) :
        WebtoonViewModel<HomeWebtoonIntent, HomeWebtoonAction, HomeWebtoonResult, HomeWebtoonViewState>(actionProcessorHolder) {

    /**
     * This is the one state here that is not derived by copying an earlier state. Every state the
     * reducer returns is built from whatever previous state it is handed.
     */
    override fun getViewStateIdle(): HomeWebtoonViewState =
        HomeWebtoonViewState.idle()

    /**
     * The when is used as an expression and has no else branch, so a new HomeWebtoonResult subtype
     * fails to compile until it gets a branch here. Every branch sets uiNotification, so the
     * notification always names the latest result, even when the other fields are unchanged.
     * DataLoading is the broadest reset. It nulls errorInfo, homeInfo, episodeList,
     * selectEpisodeInfo and selectAllRequestInfo, but it keeps gidamooInfo, ticketInfo,
     * ticketPromotionInfo, notice, recentlyViewedEpisode and the download fields. For example, a
     * state that holds an episodeList and a gidamooInfo comes out of DataLoading with episodeList
     * null and the same gidamooInfo.
     */
    override fun viewStateChange() = BiFunction<HomeWebtoonViewState, HomeWebtoonResult, HomeWebtoonViewState> { previousState, result ->
        when (result) {
            is HomeWebtoonResult.DataLoading ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_LOADING,
                        errorInfo = null, homeInfo = null, episodeList = null, selectEpisodeInfo = null,
                        selectAllRequestInfo = null)

            is HomeWebtoonResult.DataLoadFailure -> {
                // The failure result carries only a message, which is wrapped in an ErrorInfo so
                // that the view reads every error through the same field. LikeEventFailure,
                // PaymentModeFailure and TicketUseFailure build it the same way.
                val errorInfo = HomeWebtoonViewState.ErrorInfo(errorMessage = result.errorMessage)
                // homeInfo and episodeList are not touched, so a reload that fails still shows
                // whatever data was loaded before. Most success branches leave errorInfo alone.
                // For example, DataLoadFailure followed by DataUpdatedHomeInfo gives
                // UI_DATA_UPDATED_HOME_INFO with the old errorInfo still set, until DataLoading,
                // ClearPrevResult or an adult-content result nulls it.
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                        errorInfo = errorInfo)
            }

            is HomeWebtoonResult.DataUpdatedHomeInfo ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO,
                        homeInfo = result.homeInfo)

            is HomeWebtoonResult.DataUpdatedHomeInfoBySort ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO_BY_SORT,
                        homeInfo = result.homeInfo)

            is HomeWebtoonResult.DataUpdatedHomeInfoByReload ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO_BY_RELOAD,
                        homeInfo = result.homeInfo)

            is HomeWebtoonResult.DataUpdatedProgressGidamoo ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROGRESS_GIDAMOO,
                        gidamooInfo = result.gidamooInfo)

            is HomeWebtoonResult.DataUpdatedProgressRemaster ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROGRESS_REMASTER)

            is HomeWebtoonResult.DataUpdatedPromotionTicket ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROMOTION_TICKET,
                        ticketPromotionInfo = result.ticketPromotionInfo)

            is HomeWebtoonResult.DataUpdatedProgressNormal ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROGRESS_NORMAL,
                        ticketInfo = result.ticketInfo)

            is HomeWebtoonResult.DataUpdatedNotice ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_NOTICE,
                        notice = result.notice)

            is HomeWebtoonResult.DataUpdatedEpisodeList ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST,
                        episodeList = result.episodeList)

            is HomeWebtoonResult.DataUpdatedEpisodeListNoAnimation ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION,
                        episodeList = result.episodeList)

            is HomeWebtoonResult.DataUpdatedShowBottomButton ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_SHOW_BOTTOM_BUTTON)

            is HomeWebtoonResult.PromotionCouponDataLoaded ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROMOTION_COUPON,
                        couponPromotionInfo = result.couponPromotionInfo)

            // Branches without is compare the result by equality. These results carry no payload,
            // so only the notification changes.
            HomeWebtoonResult.PromotionCouponDataLoadNeedLogin ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PROMOTION_COUPON_NEED_LOGIN)

            is HomeWebtoonResult.PromotionCouponDataLoadFailure ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PROMOTION_COUPON_DATA_LOAD_FAILURE)

            // The adult-content results null errorInfo, so an earlier error cannot sit beside the
            // login, real-name or age notification. None of the other fields change.
            HomeWebtoonResult.AdultContentNeedLogin ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ADULT_CONTENT_NEED_LOGIN,
                        errorInfo = null)

            // Same reset as the need-login case. Only the notification differs.
            HomeWebtoonResult.AdultContentNeedRealName ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ADULT_CONTENT_NEED_REAL_NAME,
                        errorInfo = null)

            // Same reset again. The three adult-content branches differ only in which notification
            // they set.
            HomeWebtoonResult.AdultContentNotAdult ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ADULT_CONTENT_NOT_ADULT,
                        errorInfo = null)

            // This drops only episodeList. homeInfo and selections survive, whereas DataLoading
            // also drops homeInfo and the selections.
            HomeWebtoonResult.ClearPrevDataEpisodeList ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_CLEAR_DATA_EPISODE_LIST,
                        episodeList = null)

            // This nulls recentlyViewedEpisode, the field that DataUpdatedRecentlyViewedEpisode
            // fills. Without it, an episode from an earlier state would still be shown as recently
            // viewed.
            HomeWebtoonResult.DataUpdatedNoViewedEpisode ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_NO_VIEWED_EPISODE,
                        recentlyViewedEpisode = null)

            is HomeWebtoonResult.DataUpdatedRecentlyViewedEpisode ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_RECENTLY_VIEWED_EPISODE,
                        recentlyViewedEpisode = result.homeEpisodeInfo)

            // None of the like results put data into the state. LikeEventAdded and
            // LikeEventRemoved match by type but copy nothing from the result, so the view has to
            // react to the notification alone.
            HomeWebtoonResult.LikeEventNeedLogin ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_NEED_LOGIN)

            is HomeWebtoonResult.LikeEventRemoved ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_REMOVED)

            is HomeWebtoonResult.LikeEventAdded ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_ADDED)

            is HomeWebtoonResult.LikeEventFailure -> {
                // Same wrapping as the load failure, with the message taken from the like result.
                val errorInfo = HomeWebtoonViewState.ErrorInfo(errorMessage = result.errorMessage)
                // Only errorInfo changes besides the notification, so the loaded home data stays
                // on screen after a failed like.
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_FAILURE,
                        errorInfo = errorInfo)
            }

            // The payment-mode results that need login, report no-op or report no-selling carry no
            // payload, so these three branches change only the notification.
            HomeWebtoonResult.PaymentModeNeedLogin ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NEED_LOGIN)

            // Only the notification changes. Any selection or error left from before is kept.
            HomeWebtoonResult.PaymentModeNoOp ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NO_OP)

            // Notification only, as in the two branches above.
            HomeWebtoonResult.PaymentModeNoSelling ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NO_SELLING)

            is HomeWebtoonResult.PaymentModeExit ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_EXIT,
                        homeInfo = result.homeInfo, episodeList = result.episodeList)

            is HomeWebtoonResult.PaymentModeEnter ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_ENTER,
                        homeInfo = result.homeInfo, episodeList = result.episodeList)

            is HomeWebtoonResult.PaymentModeFailure -> {
                // The payment-mode failure message is wrapped in an ErrorInfo, as in the other
                // failure branches.
                val errorInfo = HomeWebtoonViewState.ErrorInfo(errorMessage = result.errorMessage)
                // homeInfo and episodeList keep whatever PaymentModeEnter or PaymentModeExit last
                // stored, because only those two branches replace both of them together.
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_FAILURE,
                        errorInfo = errorInfo)
            }

            // Notification only. The view decides the next step from
            // UI_PAYMENT_MODE_NEED_REAL_NAME alone.
            HomeWebtoonResult.PaymentModeNeedRealName ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NEED_REAL_NAME)

            // Notification only, as in the real-name case. The popup branches below are the ones
            // that record which episode was chosen, building a SelectEpisodeInfo from the result's
            // webtoonId and episodeId. PaymentModeSelectAllRequest passes previewCount,
            // previewPrice, otherCount and otherPrice to SelectAllRequestInfo in that order. The
            // payment and repayment popups fill selectEpisodeInfoList instead.
            HomeWebtoonResult.PaymentModeNeedPayAgreement ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NEED_PAY_AGREEMENT)

            is HomeWebtoonResult.PaymentModeShowFreeTicketPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_FREE_TICKET_POPUP,
                        selectEpisodeInfo = HomeWebtoonViewState.SelectEpisodeInfo(result.webtoonId, result.episodeId))

            is HomeWebtoonResult.PaymentModeShowGidamooPurchasePopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_GIDAMOO_PURCHASE_POPUP,
                        selectEpisodeInfo = HomeWebtoonViewState.SelectEpisodeInfo(result.webtoonId, result.episodeId))

            is HomeWebtoonResult.PaymentModeShowPreviewPurchasePopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_PREVIEW_PURCHASE_POPUP,
                        selectEpisodeInfo = HomeWebtoonViewState.SelectEpisodeInfo(result.webtoonId, result.episodeId))

            is HomeWebtoonResult.PaymentModeSelectAllRequest ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_SELECT_ALL_POPUP,
                        selectAllRequestInfo = HomeWebtoonViewState.SelectAllRequestInfo(
                                result.previewCount, result.previewPrice, result.otherCount, result.otherPrice))

            is HomeWebtoonResult.PaymentModeShowPaymentPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_PAYMENT_POPUP,
                        selectEpisodeInfoList = result.episodeList)

            is HomeWebtoonResult.PaymentModeShowRepaymentPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_REPAYMENT_POPUP,
                        selectEpisodeInfoList = result.episodeList)

            is HomeWebtoonResult.PaymentModeShowTicketReusePopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_TICKET_REUSE_POPUP,
                        selectEpisodeInfo = HomeWebtoonViewState.SelectEpisodeInfo(result.webtoonId, result.episodeId))

            is HomeWebtoonResult.RecentlyViewedEpisodeShow ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_RECENTLY_VIEWED_EPISHOW_SHOW,
                        selectEpisodeInfo = HomeWebtoonViewState.SelectEpisodeInfo(result.webtoonId, result.episodeId))

            is HomeWebtoonResult.TicketUseSuccess ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_TICKET_USE_SUCCESS,
                        selectEpisodeInfo = HomeWebtoonViewState.SelectEpisodeInfo(result.webtoonId, result.episodeId))

            is HomeWebtoonResult.TicketUseFailure -> {
                // The failure carries only a message. Unlike TicketUseSuccess, it does not set
                // selectEpisodeInfo, so any earlier selection is left as it was.
                val errorInfo = HomeWebtoonViewState.ErrorInfo(errorMessage = result.errorMessage)
                // errorInfo is set and the rest of the state is unchanged.
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_TICKET_USE_FAILURE,
                        errorInfo = errorInfo)
            }

            // Nulls the per-event fields errorInfo, selectEpisodeInfo and selectAllRequestInfo, so
            // an earlier popup or error is not acted on again. selectEpisodeInfoList, aliveInfo
            // and the loaded data are kept. The download branches that follow vary in what they
            // write: the download popup sets webtoonId and aliveInfo, the storage-error popup also
            // sets needStorageSize, progress also sets progress, and the download-manager and
            // network-error popups change only the notification.
            HomeWebtoonResult.ClearPrevResult ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_CLEAR_PREV_RESULT,
                        errorInfo = null, selectEpisodeInfo = null, selectAllRequestInfo = null)

            is HomeWebtoonResult.AliveShowDownloadPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_SHOW_POPUP,
                        webtoonId = result.webtoonId, aliveInfo = result.aliveInfo)

            is HomeWebtoonResult.AliveShowDownloadManagerPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_MANAGER_ERROR_SHOW_POPUP)

            is HomeWebtoonResult.AliveShowStorageErrorPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_STORAGE_ERROR_SHOW_POPUP,
                        aliveInfo = result.aliveInfo, needStorageSize = result.needStorageSize)

            is HomeWebtoonResult.AliveShowNetworkErrorPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_NETWORK_ERROR_SHOW_POPUP)

            is HomeWebtoonResult.AliveShowFileErrorPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_FILE_ERROR_SHOW_POPUP,
                        aliveInfo = result.aliveInfo)

            is HomeWebtoonResult.AliveShowFailPopup ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_FAIL_SHOW_POPUP,
                        aliveInfo = result.aliveInfo)

            is HomeWebtoonResult.AliveDownloadProgress ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_PROGRESS,
                        aliveInfo = result.aliveInfo, progress = result.progress)

            is HomeWebtoonResult.AliveDownloadCanceled ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_CANCELED,
                        aliveInfo = result.aliveInfo)

            is HomeWebtoonResult.AliveDownloadComplete ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_COMPLETED,
                        aliveInfo = result.aliveInfo)

            is HomeWebtoonResult.AliveDownloadFileProcessing ->
                previousState.copy(uiNotification = HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_FILE_PROCESSING,
                        aliveInfo = result.aliveInfo)
        }
    }

    /**
     * Maps each intent one-to-one onto the action of the same name and passes its fields through
     * unchanged and in the same order. For example, DataLoad keeps its forceUpdate flag, the
     * episode intents keep episodeId, and AliveDownloadProcess keeps its status, progress and
     * needStorageSize. The when has no else branch, so a new intent subtype fails to compile until
     * it is mapped here. The return type is inferred from the branch results.
     */
    override fun actionFromIntent(intent: HomeWebtoonIntent) =
            when (intent) {
                is HomeWebtoonIntent.DataLoad ->
                    HomeWebtoonAction.DataLoad(intent.webtoonId, intent.forceUpdate)

                is HomeWebtoonIntent.DataLoadForTicket ->
                    HomeWebtoonAction.DataLoadForTicket(intent.webtoonId)

                is HomeWebtoonIntent.DataLoadForReload ->
                    HomeWebtoonAction.DataLoadForReload(intent.webtoonId)

                is HomeWebtoonIntent.DataSort ->
                    HomeWebtoonAction.DataSort(intent.webtoonId)

                is HomeWebtoonIntent.DataClear ->
                    HomeWebtoonAction.DataClear(intent.webtoonId)

                is HomeWebtoonIntent.DataLoadRecentlyViewedEpisode ->
                    HomeWebtoonAction.DataLoadRecentlyViewedEpisode(intent.webtoonId)

                is HomeWebtoonIntent.DataSyncEpisodeList ->
                    HomeWebtoonAction.DataSyncEpisodeList(intent.webtoonId)

                is HomeWebtoonIntent.DataSyncGidamooInfo ->
                    HomeWebtoonAction.DataSyncGidamooInfo(intent.webtoonId)

                is HomeWebtoonIntent.PromotionCouponDataLoad ->
                    HomeWebtoonAction.PromotionCouponDataLoad(intent.webtoonId)

                is HomeWebtoonIntent.LikeClick ->
                    HomeWebtoonAction.LikeClick(intent.webtoonId)

                is HomeWebtoonIntent.UseTicket ->
                    HomeWebtoonAction.UseTicket(intent.webtoonId, intent.episodeId)

                is HomeWebtoonIntent.PaymentModeEpisodeClick ->
                    HomeWebtoonAction.PaymentModeEpisodeClick(intent.webtoonId, intent.episodeId)

                is HomeWebtoonIntent.PaymentModeEpisodeSelect ->
                    HomeWebtoonAction.PaymentModeEpisodeSelect(intent.webtoonId, intent.episodeId)

                is HomeWebtoonIntent.PaymentModeShowPaymentPopup ->
                    HomeWebtoonAction.PaymentModeShowPaymentPopup(intent.webtoonId)

                is HomeWebtoonIntent.PaymentModeRecentlyViewedEpisodeClick ->
                    HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick(intent.webtoonId, intent.episodeId)

                is HomeWebtoonIntent.ClickLogSend ->
                    HomeWebtoonAction.ClickLogSend(intent.webtoonId)

                is HomeWebtoonIntent.AllItemSelectedRequest ->
                    HomeWebtoonAction.AllItemSelectedRequest(intent.webtoonId)

                is HomeWebtoonIntent.AllItemSelectedConfirm ->
                    HomeWebtoonAction.AllItemSelectedConfirm(intent.webtoonId)

                is HomeWebtoonIntent.AllItemSelectedClear ->
                    HomeWebtoonAction.AllItemSelectedClear(intent.webtoonId)

                is HomeWebtoonIntent.AliveDownloadComplete ->
                    HomeWebtoonAction.AliveDownloadComplete(intent.webtoonId)

                is HomeWebtoonIntent.AliveDownloadProcess ->
                    HomeWebtoonAction.AliveDownloadProcess(intent.webtoonId, intent.aliveDownloadStatus, intent.progress, intent.needStorageSize)
            }
}
