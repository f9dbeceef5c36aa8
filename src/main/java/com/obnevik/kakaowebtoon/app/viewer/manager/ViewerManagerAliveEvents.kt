/*
 * Handles an alive download event for the fragment's current alive content. The status goes to an
 * open AliveDownloadBottomSheetDialogFragment. The view model is then asked to load the alive file
 * and refresh alive info on completion, or to record progress for any other status.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.app.popup.AliveDownloadBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Alive 다운로드 이벤트 처리. 디스패처가 주어지면 해당 컨텍스트에서 처리한다.
 */
suspend fun ViewerManagerFragment.handleAliveDownloadEvent(coroutineDispatcher: CoroutineDispatcher?, eventData: Any?) {
    fun handleAction() {
        // The cast throws for null or any other event type, so callers must pass an
        // AliveDownloadEvent.
        val aliveDownloadEvent = eventData as KWEvent.AliveDownloadEvent
        // The ids are compared as strings, so events for other content are ignored entirely.
        if (aliveContentId.toString() == aliveDownloadEvent.contentId.toString()) {
            val bsDialog =
                childFragmentManager.findFragmentByTag("AliveDownloadBottomSheetDialogFragment")
            if (bsDialog != null && bsDialog is AliveDownloadBottomSheetDialogFragment) {
                bsDialog.passAliveDownloadStatus(aliveDownloadEvent.aliveDownloadStatus)
            }
            if (aliveDownloadEvent.aliveDownloadStatus == AliveDownloadStatus.COMPLETED) {
                vm.sendIntent(ViewerManagerIntent.DataLoadAliveFile(aliveContentId, currentEpisodeId))
                vm.sendIntent(ViewerManagerIntent.UpdateAliveInfo(aliveContentId.toString()))
            } else {
                vm.sendIntent(
                    ViewerManagerIntent.AliveDownloadProgress(
                        aliveContentId.toString(),
                        aliveDownloadEvent.aliveDownloadStatus
                    )
                )
            }
        }
    }
    // When a dispatcher is given, the handler runs on it through withContext; a null dispatcher
    // runs it in the caller's context.
    coroutineDispatcher?.let {
        withContext(it) {
            handleAction()
        }
    } ?: handleAction()
}
