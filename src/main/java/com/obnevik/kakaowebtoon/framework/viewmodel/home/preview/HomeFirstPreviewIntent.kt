/*
 * Defines the three requests the first-preview view model handles; being sealed, these are the
 * only cases its when branch must cover.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.preview

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeFirstPreviewIntent : ViewIntent {
    data class LoadData(val contentId: String, val forceLoad: Boolean): HomeFirstPreviewIntent()
    data class LoadDataByShowFlag(val contentId: String): HomeFirstPreviewIntent()
    data class SendFirstReadEpisode(val episodeId: Long, val contentId: Long): HomeFirstPreviewIntent()
}
