/*
 * Callbacks through which episode list items pass taps and filter or sort choices back to the
 * implementing screen, with episodes given as HomeEpisodeViewData items or plain ids.
 */
package com.obnevik.kakaowebtoon.app.home

import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel

interface HomeEpisodeClickHolder {
    fun onEpisodeClick(item: HomeEpisodeViewData.EpisodeInfo)
    fun onEpisodeDownloadClick(data: HomeEpisodeViewData.EpisodeInfo)
    fun onEpisodeNoticeClick(contentId: Long)
    fun onEpisodeGoTopClick()
    fun onFilterTypeClick(showType: HomeEpisodeShowType)
    fun onFilterSortClick(type: HomeEpisodeViewModel.SortType)
    fun onAliveClick(item: HomeEpisodeViewData.AliveInfo)
}
