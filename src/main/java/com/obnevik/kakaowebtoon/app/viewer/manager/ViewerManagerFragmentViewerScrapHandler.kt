/*
 * Reacts to viewer scrap events by message: a save or close message clears the fragment's scraping
 * flag and resumes all video ads through its trevi manager. handle runs this directly or on the
 * supplied dispatcher; other messages change nothing.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ViewerManagerFragmentViewerScrapHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: ViewerManagerFragment
) {

    private fun KWEvent.ViewerScrapEvent.applyViewerScrapEvent() {
        if ("INTENT_ACTION_VIEWER_SCRAP_SAVE" == this.message) {
            fragment.isScraping = false
            fragment.treviManager.resumeAllVideoAds()
        }
        if ("INTENT_ACTION_VIEWER_SCRAP_CLOSE" == this.message) {
            fragment.isScraping = false
            // Only the close path calls setOrientation, between clearing the flag and resuming
            // ads.
            fragment.setOrientation()
            fragment.treviManager.resumeAllVideoAds()
        }
    }

    // Runs on the given dispatcher, or in place when none is given.
    suspend fun handle(it: KWEvent.ViewerScrapEvent) {
        if (dispatcher == null)
            it.applyViewerScrapEvent()
        else withContext(dispatcher) {
            it.applyViewerScrapEvent()
        }
    }

}
