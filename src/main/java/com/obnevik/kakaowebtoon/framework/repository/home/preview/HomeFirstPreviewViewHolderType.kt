/*
 * Enumerates five first-preview view holder types: advertisement, header, episode image, episode
 * message and footer.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

enum class HomeFirstPreviewViewHolderType {
    FirstPreviewAdvertisement,
    FirstPreviewHeaderInfo,
    FirstPreviewEpisodeImage,
    FirstPreviewEpisodeMessage,
    FirstPreviewFooterInfo
}
