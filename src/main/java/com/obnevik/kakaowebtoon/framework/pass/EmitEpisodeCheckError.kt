/*
 * Turns an episode-check failure into one pass result. The error's type string picks the UI state.
 * No real episode is known here, so a placeholder episode with ids of -1 and no language is sent
 * along with the caller's action.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<PassModel.PassResultData>.emitEpisodeCheckError(
    e: Throwable,
    action: PassAction
) {
    emit(
        PassModel.PassResultData(
            when (e.errorType) {
                "PROHIBITED_EPISODE" -> {
                    PassModel.UiState.UI_PASS_PROHIBIT_EPISODE
                }
                "ERR_CODE_INVALID_DOWNLOAD_EPISODE" -> {
                    PassModel.UiState.UI_PASS_INVALID_DOWNLOAD_EPISODE
                }
                "ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED" -> {
                    PassModel.UiState.UI_PASS_OFFLINE_DOWNLOAD_LICENSE_EXPIRED
                }
                else -> {
                    // Any error type not matched above falls back to the generic failure state.
                    PassModel.UiState.UI_PASS_FAILURE
                }
            },
            episodeInfo = ViewerWebtoonViewData.Episode(episodeId = -1L, contentId = -1L, language = null),
            passAction = action
        )
    )
}
