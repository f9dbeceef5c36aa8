/*
 * Resumes all video ads on the viewer fragment when a viewer setting event carries the
 * closed-by-user message; handle runs this directly or on the supplied dispatcher.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ViewerManagerFragmentViewerSettingClosedHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: ViewerManagerFragment
) {

    private fun KWEvent.ViewerSettingEvent.applyViewerSettingClosed() {
        // Any other message leaves the ads as they are.
        if ("INTENT_ACTION_VIEWER_SETTING_CLOSED_BY_USER" == this.message) {
            fragment.treviManager.resumeAllVideoAds()
        }
    }

    // Runs on the given dispatcher, or in place when none is given.
    suspend fun handle(it: KWEvent.ViewerSettingEvent) {
        if (dispatcher == null)
            it.applyViewerSettingClosed()
        else withContext(dispatcher) {
            it.applyViewerSettingClosed()
        }
    }

}
