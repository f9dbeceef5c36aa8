/*
 * Decides which PassViewState, if any, to emit before an episode is opened, depending on the
 * action that triggered it. Home actions only check offline mode, the network and the wifi-only
 * settings, and emit a mobile-network warning. My-page actions load the stored Item from the
 * matching repository, then emit a language error or an expiry error. Cases that need no warning
 * or error end by throwing WebtoonException instead of emitting anything. The function extends
 * FlowCollector, so every state goes straight into the caller's flow.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<PassViewState>.emitCheckForViewer(
    action: PassAction,
    episodeId: Long,
    useCase: PassUseCase,
    contentId: Long
) {
    // Only the three my-page branches produce an Item; every other branch emits and returns, or
    // throws.
    val data: Item = when (action) {
        is PassAction.HomeEpisodeClick, is PassAction.HomeEpisodeDownload, is PassAction.HomeEpisodeLink -> {
            val isOffline = CommonPref.get().isOffline
            val wifiView = CommonPref.get().wifiView
            val wifiDownload = CommonPref.get().wifiDownload
            val isWifi = NetworkManager.isWifi()
            val isNetworkConnected = NetworkManager.isConnected()

            // Warn only on a mobile connection when the matching wifi-only setting is on
            if (isOffline || isWifi || !isNetworkConnected || when {
                    // Example: a download with wifiDownload off throws. With wifiDownload on,
                    // online, connected and not on wifi, the warning is emitted. Actions other
                    // than downloads use wifiView instead.
                    action is PassAction.HomeEpisodeDownload && !wifiDownload -> true
                    action !is PassAction.HomeEpisodeDownload && !wifiView -> true
                    else -> false
                }
            ) {
                // No warning applies in this case, and it is signalled by the exception rather
                // than by an emitted state.
                throw WebtoonException()
            } else {
                this.emit(
                    PassViewState(
                        uiState = PassViewState.UiState.UI_WARNING_NOT_ALLOW_MOBILE_NETWORK,
                        action = action,
                        episodeId = episodeId
                    )
                )
                // Returning skips the language and expiry checks below, which need a loaded Item.
                return
            }
        }
        is PassAction.MyPageRecent, is PassAction.MyPageRecentAll -> {
            // Each repository is queried with its own repo key. Recent data is looked up by
            // content id alone, while purchased and downloaded episodes also need the episode id.
            useCase.myRecentRepo
                .let { repo ->
                    repo.getMyRecentData(repo.getRepoKey(), contentId)
                }
        }
        is PassAction.MyPagePurchased -> {
            useCase.myPurchasedDetailRepo
                .let { repo ->
                    repo.getPurchasedEpisode(repo.getRepoKey(), contentId, episodeId)
                }
        }
        is PassAction.MyPageDownload -> {
            useCase.myDownloadedDetailRepo
                .let { repo ->
                    repo.getDownloadedEpisodeData(repo.getRepoKey(), contentId, episodeId)
                }
        }
        is PassAction.HomeAfterTicketPurchase,
        is PassAction.HomeEpisodeDownloadAfterTickerPurchase -> {
            TODO()
        }
        is PassAction.ViewerEnter,
        is PassAction.ViewerPrev,
        is PassAction.ViewerNext,
        is PassAction.ViewerRunModeNext,
        is PassAction.ViewerRunModePrev,
        is PassAction.ViewerAfterTicketPurchase -> {
            // Actions that come from the viewer are rejected here with an error instead of being
            // handled.
            throw IllegalAccessError("do not call in viewer")
        }
        else -> {
            throw IllegalAccessError("not supported action")
        }
    }

    // Language is checked before expiry, so an item in another language reports only the language
    // error even if it has also expired.
    data.apply {
        if (!action.isSameLanguage(data)) {
            this@emitCheckForViewer.emit(
                PassViewState(
                    uiState = PassViewState.UiState.UI_DATA_FAILURE_OTHER_LANGUAGE,
                    errorInfo = PassViewState.ErrorInfo(
                        errorMessage = action.languageErrorMessage(data)
                    )
                )
            )

        } else if (action.isExpired(data)) {
            this@emitCheckForViewer.emit(
                PassViewState(
                    uiState = PassViewState.UiState.UI_DATA_EXPIRED,
                    errorInfo = PassViewState.ErrorInfo(
                        errorMessage = action.getExpiredMessage(data) ?: ""
                    )
                )
            )

        } else {
            // A matching, unexpired item produces no state; the caller gets a WebtoonException
            // instead.
            throw WebtoonException()
        }
    }
}
