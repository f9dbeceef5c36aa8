/*
 * Carries viewer intents: a check keyed by action, content and episode IDs, and a reload after a
 * ticket is used.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class PassIntent : ViewIntent {
    data class CheckForViewer(
        val action: PassAction,
        val contentId:Long,
        val episodeId:Long
    ) : PassIntent()

    data class DataLoadAfterUseTicket(
        val passRequestData: PassModel.PassRequestData
    ): PassIntent()
}
