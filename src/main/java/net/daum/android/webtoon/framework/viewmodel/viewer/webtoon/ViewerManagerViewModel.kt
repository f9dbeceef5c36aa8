/*
 * Translates viewer intents into actions and folds each processing result into a new immutable
 * ViewerManagerViewState for the webtoon viewer. The constructor hands the action processor holder
 * to the base class. actionFromIntent turns each ViewerManagerIntent into a ViewerManagerAction,
 * mostly by copying its fields across. The reducer from viewStateChange combines the previous
 * state with one ViewerManagerResult. Every reducer branch sets a uiNotification naming the
 * outcome, then sets, keeps or clears the episode, alive, error, ticket, purchase, auto-pass and
 * click-event fields on a copy of the previous state.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState.TicketUseInfo
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState.UiNotification.*

class ViewerManagerViewModel(actionProcessorHolder: ViewerManagerActionProcessorHolder)
    : WebtoonViewModel<ViewerManagerIntent, ViewerManagerAction, ViewerManagerResult, ViewerManagerViewState>(actionProcessorHolder) {

    // Returns ViewerManagerViewState.idle() to the base class, calling it anew on each request, so
    // nothing is cached here.
    override fun getViewStateIdle(): ViewerManagerViewState =
        ViewerManagerViewState.idle()

    // Reads nothing but the intent itself and keeps no state, so the same intent always yields an
    // equivalent action.
    override fun actionFromIntent(intent: ViewerManagerIntent): ViewerManagerAction {
        // The when is used as a returned expression without an else branch, so the compiler
        // requires a branch for every intent subtype, and adding a new intent fails to build until
        // it is mapped here. DataSyncForRunModeExit is the only intent whose action carries no
        // data. The other branches pass the named fields through without changing them.
        return when (intent) {
            is ViewerManagerIntent.DataLoad -> ViewerManagerAction.DataLoad(intent.episodeId, intent.forceUpdate, intent.isRestoreRunMode)
            is ViewerManagerIntent.DataSyncForRunMode -> ViewerManagerAction.DataSyncForRunMode(intent.episodeId, intent.webtoonId, intent.firstVisiblePosition)
            is ViewerManagerIntent.DataSyncForRunModeExit -> ViewerManagerAction.DataSyncForRunModeExit
            is ViewerManagerIntent.TicketUse -> ViewerManagerAction.TicketUse(intent.episodeId, intent.webtoonId)
            is ViewerManagerIntent.ClickLogSend -> ViewerManagerAction.ClickLogSend(intent.episodeId)
            is ViewerManagerIntent.DataLoadNextEpisode -> ViewerManagerAction.DataLoadNextEpisode(intent.currentEpisodeId, intent.forceUpdate, true)
            // previous episodes reuse the next-episode action; the last argument selects the direction
            is ViewerManagerIntent.DataLoadPrevEpisode -> ViewerManagerAction.DataLoadNextEpisode(intent.currentEpisodeId, intent.forceUpdate, false)
            is ViewerManagerIntent.RunModeChange -> ViewerManagerAction.RunModeChange(intent.episodeId, intent.webtoonId, intent.isRunMode, intent.firstVisiblePosition, intent.lastVisiblePosition)
            is ViewerManagerIntent.ShareEpisode -> ViewerManagerAction.ShareEpisode(intent.episodeId)
            is ViewerManagerIntent.ViewerTypeChange -> ViewerManagerAction.ViewerTypeChange(intent.episodeId, intent.isScrollType)
            is ViewerManagerIntent.CommentShow -> ViewerManagerAction.CommentShow(intent.episodeId, intent.aliveType)
            is ViewerManagerIntent.ScrapViewShow -> ViewerManagerAction.ScrapViewShow(intent.episodeId)
            is ViewerManagerIntent.DataLoadAlive -> ViewerManagerAction.DataLoadAlive(intent.aliveId)
            is ViewerManagerIntent.ClickEvent -> ViewerManagerAction.ClickEvent(intent.eventType)
            is ViewerManagerIntent.ShareAlive -> ViewerManagerAction.ShareAlive(intent.aliveId)
        }
    }

    // The BiFunction gets the previous state and one result, and it returns
    // previousState.copy(...). Any field not named in a branch therefore carries over unchanged.
    // For example, DataLoaded followed by DataLoadingEnd still holds the loaded episodeInfo, with
    // only uiNotification switched to UI_DATA_LOADING_END.
    override fun viewStateChange(): BiFunction<ViewerManagerViewState, ViewerManagerResult, ViewerManagerViewState> {
        // DataLoading clears errorInfo, ticketUseInfo, purchaseInfo and autoPassInfo, so leftovers
        // from an earlier request are gone when new data arrives. It deliberately keeps
        // episodeInfo and aliveInfo. DataLoadFailure, DataLoadWarning and CommentShowFailure also
        // null episodeInfo, while the other failures keep it.
        return BiFunction { previousState, result ->
            when (result) {
                is ViewerManagerResult.DataLoading -> previousState.copy(uiNotification = UI_DATA_LOADING, errorInfo = null,
                                                                         ticketUseInfo = null, purchaseInfo = null, autoPassInfo = null)
                is ViewerManagerResult.DataLoadingEnd -> previousState.copy(uiNotification = UI_DATA_LOADING_END)
                is ViewerManagerResult.DataLoaded -> previousState.copy(uiNotification = UI_DATA_LOADED,
                                                                        episodeInfo = result.episodeInfo)
                is ViewerManagerResult.DataLoadedAliveData -> previousState.copy(uiNotification = UI_DATA_LOADED_ALIVE_DATA,
                                                                                 aliveInfo = result.aliveInfo)
                is ViewerManagerResult.DataLoadedAutoPassInfo -> previousState.copy(uiNotification = UI_DATA_LOADED_AUTO_PASS_INFO,
                                                                                    autoPassInfo = result.autoPassInfo)
                is ViewerManagerResult.DataChanged -> previousState.copy(uiNotification = UI_DATA_CHANGED,
                                                                         episodeInfo = result.episodeInfo)
                is ViewerManagerResult.DataSyncForRunMode -> previousState.copy(uiNotification = UI_DATA_SYNC_FOR_RUNMODE,
                                                                               episodeInfo = result.episodeInfo)
                is ViewerManagerResult.DataSyncForRunModeExit -> previousState.copy(uiNotification = UI_DATA_SYNC_FOR_RUNMODE_EXIT)
                is ViewerManagerResult.RunModeChanged -> previousState.copy(uiNotification = UI_DATA_RUNMODE_CHANGED,
                                                                            episodeInfo = result.episodeInfo)
                is ViewerManagerResult.DataLoadFailure -> previousState.copy(uiNotification = UI_DATA_LOAD_FAILURE,
                                                                             errorInfo = ErrorInfo(errorMessage = result.errorMessage),
                                                                             episodeInfo = null)
                is ViewerManagerResult.DataLoadWarning -> previousState.copy(uiNotification = UI_DATA_LOAD_WARNING,
                                                                             errorInfo = ErrorInfo(throwable = result.throwable),
                                                                             episodeInfo = null)
                is ViewerManagerResult.DataLoadFailNoMoreEpisode -> when {
                    // isLast picks the direction: true yields UI_DATA_LOAD_FAILURE_NO_MORE_NEXT
                    // and false yields UI_DATA_LOAD_FAILURE_NO_MORE_PREV. Neither branch touches
                    // errorInfo or episodeInfo, so the episode already held stays in the state.
                    result.isLast -> previousState.copy(uiNotification = UI_DATA_LOAD_FAILURE_NO_MORE_NEXT)
                    else -> previousState.copy(uiNotification = UI_DATA_LOAD_FAILURE_NO_MORE_PREV)
                }
                // These results are matched by equality rather than by is, which fits payload-free
                // singletons. Each one clears errorInfo so that an older error message does not
                // appear together with the login, real-name or adult-age notice.
                ViewerManagerResult.AdultContentNeedLogin -> previousState.copy(uiNotification = UI_ADULT_CONTENT_NEED_LOGIN, errorInfo = null)
                ViewerManagerResult.AdultContentNeedRealName -> previousState.copy(uiNotification = UI_ADULT_CONTENT_NEED_REAL_NAME, errorInfo = null)
                ViewerManagerResult.AdultContentNotAdult -> previousState.copy(uiNotification = UI_ADULT_CONTENT_NOT_ADULT, errorInfo = null)
                // Same pattern for licence checks. Only NoLicenseNeedTicketUse, matched by is
                // below, carries data: it stores episodeId, webtoonId and isViewedEpisode in a
                // TicketUseInfo for the ticket prompt.
                ViewerManagerResult.NoLicenseNotSelling -> previousState.copy(uiNotification = UI_NO_LICENSE_NOT_SELLING, errorInfo = null)
                ViewerManagerResult.NoLicenseNeedLogin -> previousState.copy(uiNotification = UI_NO_LICENSE_NEED_LOGIN, errorInfo = null)
                ViewerManagerResult.NoLicenseNeedRealName -> previousState.copy(uiNotification = UI_NO_LICENSE_NEED_REAL_NAME, errorInfo = null)
                ViewerManagerResult.NoLicenseNeedPayAgreement -> previousState.copy(uiNotification = UI_NO_LICENSE_NEED_PAY_AGREEMENT, errorInfo = null)
                is ViewerManagerResult.NoLicenseNeedTicketUse -> previousState.copy(uiNotification = UI_NO_LICENSE_NEED_TICKET_USE, errorInfo = null,
                                                                                    ticketUseInfo = TicketUseInfo(result.episodeId, result.webtoonId, result.isViewedEpisode))
                is ViewerManagerResult.TicketUseSuccess -> previousState.copy(uiNotification = UI_TICKET_USE_SUCCESS,
                                                                              ticketUseInfo = TicketUseInfo(result.episodeId, result.webtoonId))
                // A failed ticket use leaves ticketUseInfo exactly as the prompt or a prior
                // success set it, so the view can still read the episode and webtoon ids.
                // TicketUseSuccess, by contrast, builds a TicketUseInfo from the episode and
                // webtoon ids alone, without isViewedEpisode.
                ViewerManagerResult.TicketUseFailure -> previousState.copy(uiNotification = UI_TICKET_USE_FAILURE)
                is ViewerManagerResult.PurchaseContent -> previousState.copy(uiNotification = UI_PURCHASE_CONTENT,
                                                                             purchaseInfo = result.purchaseInfo)
                is ViewerManagerResult.RunModeChangeFailure -> previousState.copy(uiNotification = UI_DATA_LOAD_FAILURE,
                                                                                  errorInfo = ErrorInfo(errorMessage = result.errorMessage))
                is ViewerManagerResult.ShareEpisode -> previousState.copy(uiNotification = UI_SHARE_EPISODE,
                                                                          episodeInfo = result.episodeInfo)
                is ViewerManagerResult.CommentShow -> previousState.copy(uiNotification = UI_COMMENT_SHOW,
                                                                         episodeInfo = result.episodeInfo)
                is ViewerManagerResult.CommentAliveShow -> previousState.copy(uiNotification = UI_COMMENT_ALIVE_SHOW,
                                                                              aliveInfo = result.aliveInfo)
                is ViewerManagerResult.CommentShowFailure -> previousState.copy(uiNotification = UI_COMMENT_SHOW_FAILURE,
                                                                                errorInfo = ErrorInfo(errorMessage = result.errorMessage),
                                                                                episodeInfo = null)
                // Resets the same four fields as DataLoading but signals UI_CLEAR_PREV_STATE
                // instead of a load. It keeps episodeInfo, aliveInfo and clickEventType, so the
                // view can drop one-shot info without losing the episode shown.
                ViewerManagerResult.ClearPrevResult -> previousState.copy(uiNotification = UI_CLEAR_PREV_STATE, errorInfo = null,
                                                                          ticketUseInfo = null, purchaseInfo = null, autoPassInfo = null)
                // Only the notification changes here. ScrapViewShowFailure below and
                // RunModeChangeFailure above both set an errorInfo message but keep episodeInfo,
                // whereas CommentShowFailure nulls it. RunModeChangeFailure also reuses
                // UI_DATA_LOAD_FAILURE rather than a notification of its own.
                ViewerManagerResult.ScrapViewShow -> previousState.copy(uiNotification = UI_SCRAP_VIEW_SHOW)
                is ViewerManagerResult.ScrapViewShowFailure -> previousState.copy(uiNotification = UI_SCRAP_VIEW_SHOW_FAILURE,
                                                                                  errorInfo = ErrorInfo(errorMessage = result.errorMessage))
                is ViewerManagerResult.ClickEvent -> previousState.copy(uiNotification = UI_CLICK_EVENT,
                                                                        clickEventType = result.eventType)
                is ViewerManagerResult.ShareAlive -> previousState.copy(uiNotification = UI_SHARE_ALIVE,
                                                                        aliveInfo = result.aliveInfo)
            }
        }
    }
}
