/*
 * Enumerates three view holder types; no values or behaviour are attached to them.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

enum class HomeEpisodeDownloadViewHolderType {
    EpisodeInfo,
    AliveInfo,
    TopInfo
}
