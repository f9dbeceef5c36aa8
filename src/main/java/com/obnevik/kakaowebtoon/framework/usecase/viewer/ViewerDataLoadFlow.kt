/*
 * Emits the viewer load sequence in a fixed order: the caller's loading state, an optional mobile
 * network warning, every state from passReq, then episode info and history, then episode links.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState
import com.obnevik.kakaowebtoon.util.network.NetworkManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ViewerManagerViewState>.emitViewerData(
    loadingState: ViewerManagerViewState.UiState,
    passReq: Flow<ViewerManagerViewState>,
    vmuc: ViewerManagerUseCase,
    repoKey: String,
    episodeId: Long
) {
    // The loading state goes first, so collectors see it before the network check or any request
    // runs.
    emit(
        ViewerManagerViewState(loadingState)
    )

    // warn when the wifi only option is on but the device is on a mobile network
    if (CommonPref.get().isOffline.not()
        && CommonPref.get().wifiView
        && NetworkManager.isWifi().not()
        && NetworkManager.isConnected()
    ) {
        emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_WARNING_NOT_ALLOW_MOBILE_NETWORK))
    }

    // pass process
    emitAll(passReq)

    // Runs only after passReq completes; if passReq throws, no episode data is emitted.
    vmuc.getEpisodeInfoAndHistory(repoKey, episodeId).forEach { emit(it) }
    emit(vmuc.getEpisodeLinks(repoKey, episodeId, true))
}
