/*
 * Enumerates the kinds of row shown in the home episode list.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

enum class HomeEpisodeViewHolderType {
    Advertisement,
    NoticeInfo,
    FilterInfo,
    EpisodeInfo,
    AliveInfo,
    GoTop,
}
