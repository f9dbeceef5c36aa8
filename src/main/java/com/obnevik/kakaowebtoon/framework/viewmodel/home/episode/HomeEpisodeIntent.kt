/*
 * Declares the closed set of episode-screen events that can be sent as ViewIntent values. Each
 * event is an immutable data class that carries only its own arguments. Because the type is
 * sealed, a when over it can be checked for exhaustiveness, and intents with equal payloads
 * compare equal.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.episode

import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeEpisodeIntent : ViewIntent {

    data class RegisterDevice(
        val deviceId: String,
        val deviceName: String,
        val os: String,
        val data: HomeEpisodeViewData.EpisodeInfo,
    ) : HomeEpisodeIntent()

    /**
     * forceLoad defaults to true, so a caller has to pass false explicitly to turn it off.
     */
    data class LoadEpisodeListData(
        val forceLoad: Boolean = true,
        val contentId: String
    ) : HomeEpisodeIntent()

    /**
     * This takes the same arguments as LoadEpisodeListData plus isClickSortButton, which stays
     * false unless a caller names it.
     */
    data class LoadEpisodeListDataForSort(
        val forceLoad: Boolean = true,
        val contentId: String,
        val isClickSortButton: Boolean = false,
    ) : HomeEpisodeIntent()

    /**
     * DownloadReset, DownloadReady and DownloadStop share this webtoonId-plus-EpisodeInfo shape,
     * and DownloadStart adds contentTitle.
     */
    data class DownloadReset(
        val webtoonId: String,
        val data: HomeEpisodeViewData.EpisodeInfo
    ) : HomeEpisodeIntent()

    data class DownloadReady(
        val webtoonId: String,
        val data: HomeEpisodeViewData.EpisodeInfo
    ) : HomeEpisodeIntent()

    data class DownloadStart(
        val webtoonId: String,
        val data: HomeEpisodeViewData.EpisodeInfo,
        val contentTitle: String
    ) : HomeEpisodeIntent()

    data class DownloadStop(
        val webtoonId: String,
        val data: HomeEpisodeViewData.EpisodeInfo
    ) : HomeEpisodeIntent()

    data class DownloadClick(
        val episodeInfo: HomeEpisodeViewData.EpisodeInfo
    ) : HomeEpisodeIntent()

    data class DownloadFail(
        val contentId: String,
        val episodeInfo: HomeEpisodeViewData.EpisodeInfo
    ) : HomeEpisodeIntent()

    /**
     * Progress and completion identify the episode by a dataSourceKey string rather than an
     * EpisodeInfo, and completion also passes a numeric episodeId.
     */
    data class DownloadProgress(
        val contentId: String,
        val dataSourceKey: String,
        val progress: Int
    ) : HomeEpisodeIntent()

    data class DownloadComplete(
        val contentId: String,
        val dataSourceKey: String,
        val episodeId: Long
    ) : HomeEpisodeIntent()

    data class AliveShow(
        val aliveInfo: HomeEpisodeViewData.AliveInfo
    ) : HomeEpisodeIntent()

    /**
     * Given only contentId, this intent carries Grid and isShowToast true, so any other show type
     * or a change without a toast must be passed explicitly.
     */
    data class ChangeEpisodeShowType(
        val contentId : String,
        val showType: HomeEpisodeShowType = HomeEpisodeShowType.Grid,
        val isShowToast : Boolean = true,
    ) : HomeEpisodeIntent()

}
