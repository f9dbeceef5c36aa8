/*
 * Applies episode download events to the viewer fragment's alive download bottom sheet, found by
 * its tag in the fragment's child fragment manager. A failed download shows an error popup and
 * dismisses the sheet; any other status passes the event's progress to the sheet. handle runs the
 * same work either directly or on the supplied dispatcher.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.app.popup.AliveDownloadBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ViewerManagerFragmentEpisodeDownloadHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: ViewerManagerFragment
) {

    private suspend fun KWEvent.EpisodeDownloadEvent.applyEpisodeDownloadEvent() {
        val bottomSheetDialogFragment =
            fragment.childFragmentManager.findFragmentByTag("AliveDownloadBottomSheetDialogFragment")
        when (this.episodeDownloadStatus == EpisodeDownloadStatus.DOWNLOAD_FAILED) {
            true -> {
                // The network flag picks the popup: network error when true, file-process error
                // otherwise.
                if (isNetworkError) {
                    fragment.showAliveNetworkErrorPopup()
                } else fragment.showAliveFileProcessErrorPopup()
                // The popup is shown even when no sheet is found; the is-check also skips a tagged
                // fragment of another type.
                if (bottomSheetDialogFragment is AliveDownloadBottomSheetDialogFragment) {
                    bottomSheetDialogFragment.dismiss()
                }
            }
            else -> {
                // Every status other than DOWNLOAD_FAILED only forwards progress, and nothing
                // happens when the sheet is absent.
                if (bottomSheetDialogFragment is AliveDownloadBottomSheetDialogFragment) {
                    bottomSheetDialogFragment.passEpisodeDownloadProgress(progress)
                }
            }
        }
    }

    // Runs on the given dispatcher, or in place when none is given.
    suspend fun handle(it: KWEvent.EpisodeDownloadEvent) {
        if (dispatcher == null)
            it.applyEpisodeDownloadEvent()
        else withContext(dispatcher) {
            it.applyEpisodeDownloadEvent()
        }
    }

}
