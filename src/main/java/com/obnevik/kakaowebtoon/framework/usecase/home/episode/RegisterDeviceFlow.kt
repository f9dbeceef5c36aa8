/*
 * Adapts a flow of nullable SettingsDeviceMeta into a flow of HomeEpisodeViewState by collecting
 * the upstream through a RegisterDeviceFlowCollector that holds the given deviceId and episode.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RegisterDeviceFlow(
    private val upstream: Flow<SettingsDeviceMeta?>,
    private val deviceId: String,
    private val episode: HomeEpisodeViewData.EpisodeInfo,

    ) : Flow<HomeEpisodeViewState> {
    /**
     * Each call to collect builds a fresh collector and re-collects the upstream, so nothing is
     * shared or cached between collectors.
     */
    override suspend fun collect(collector: FlowCollector<HomeEpisodeViewState>) {
        upstream.collect(
            RegisterDeviceFlowCollector(collector, deviceId, episode)
        )
    }
}
