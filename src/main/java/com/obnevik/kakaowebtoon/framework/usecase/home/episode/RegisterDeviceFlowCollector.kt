/*
 * Maps every SettingsDeviceMeta value from the upstream to exactly one HomeEpisodeViewState,
 * emitted to the downstream, by checking deviceId against the two registered device ids.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.FlowCollector

internal class RegisterDeviceFlowCollector(private val downstream: FlowCollector<HomeEpisodeViewState>
                                           , private val deviceId: String
                                           , private val episode: HomeEpisodeViewData.EpisodeInfo):
    FlowCollector<SettingsDeviceMeta?> {
    /**
     * A null value is handled first: it skips the id comparison and gives UI_REGISTER_FAIL with
     * code 3001.
     */
    override suspend fun emit(value: SettingsDeviceMeta?) {
        downstream.emit(
            value?.let {
                // A match on either slot succeeds and passes episode on; with deviceId "b",
                // firstDeviceId "a" and secondDeviceId "b" the result is UI_REGISTER_SUCCESS,
                // while with neither matching it is UI_REGISTER_FAIL with code 3000.
                if (deviceId == value.firstDeviceId || deviceId == value.secondDeviceId)
                    HomeEpisodeViewState(
                        uiState = HomeEpisodeViewState.UiState.UI_REGISTER_SUCCESS,
                        episodeInfo = episode,
                    )
                else
                    HomeEpisodeViewState(
                        uiState = HomeEpisodeViewState.UiState.UI_REGISTER_FAIL,
                        errorInfo = HomeEpisodeViewState.ErrorInfo(3000, "no matching device id with firstID or second id")
                    )
            } ?: HomeEpisodeViewState(
                uiState = HomeEpisodeViewState.UiState.UI_REGISTER_FAIL,
                errorInfo = HomeEpisodeViewState.ErrorInfo(3001, "no registered device id")
            )
        )
    }
}
