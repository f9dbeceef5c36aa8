/*
 * Handles an episode download event by updating the alive download bottom sheet. A failure shows a
 * network or file-process error popup and dismisses the sheet, while any other status passes the
 * event's progress to the sheet if it is open.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.app.popup.AliveDownloadBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus

/**
 * 작품 Episode 다운로드 이벤트 처리.
 */
suspend fun ViewerManagerFragment.handleEpisodeDownloadEvent(eventData: Any?) {
    // The cast throws for null or any other event type.
    val downloadEvent = eventData as KWEvent.EpisodeDownloadEvent
    val aliveDownloadBottomSheetDialogFragment =
        childFragmentManager.findFragmentByTag("AliveDownloadBottomSheetDialogFragment")
    when (downloadEvent.episodeDownloadStatus) {
        EpisodeDownloadStatus.DOWNLOAD_FAILED -> {
            if (downloadEvent.isNetworkError) {
                showAliveNetworkErrorPopup()
            } else {
                showAliveFileProcessErrorPopup()
            }

            // The is check also rejects a null lookup result, so a missing sheet is simply
            // skipped.
            if (aliveDownloadBottomSheetDialogFragment is AliveDownloadBottomSheetDialogFragment) {
                aliveDownloadBottomSheetDialogFragment.dismiss()
            }
        }

        else -> {
            if (aliveDownloadBottomSheetDialogFragment != null && aliveDownloadBottomSheetDialogFragment is AliveDownloadBottomSheetDialogFragment) {
                aliveDownloadBottomSheetDialogFragment.passEpisodeDownloadProgress(downloadEvent.progress)
            }
        }
    }
}
