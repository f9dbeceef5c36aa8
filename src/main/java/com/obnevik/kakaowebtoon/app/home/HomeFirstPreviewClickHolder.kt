/*
 * Callbacks from the first-preview header to its host: taps on its button, video or synopsis, plus
 * scroll offset and detachment.
 */
package com.obnevik.kakaowebtoon.app.home

import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData

interface HomeFirstPreviewClickHolder {
    fun onHeaderDetached()
    fun onMessageConfirmButtonClick(episodeId: Long, messageType: HomeFirstPreviewViewData.EpisodeMessageType)
    fun onHeaderVideoClick(url: String)
    fun onHeaderSynopsisClick()
    fun onHeaderScroll(visibleOffset: Float)
}
