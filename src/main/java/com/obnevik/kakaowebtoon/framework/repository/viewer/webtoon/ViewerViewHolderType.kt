/*
 * Lists the row kinds a webtoon viewer list can show, from episode info, images and ads through
 * likes and comments to the page end and footer.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import kotlinx.serialization.Serializable

@Serializable
enum class ViewerViewHolderType {
    EPISODE_INFO,
    CONTENT_INFO,
    EPISODE_PASS,
    EPISODE_IMAGE,
    EPISODE_VIDEO,
    EPISODE_ADVERTISEMENT_EVENT, // 일반 광고
    EPISODE_ADVERTISEMENT_SPECIAL, // 특수 광고
    EPISODE_ADVERTISEMENT_MOMENT, // 빅 모먼트 광고

    EPISODE_LIKE,
    ALIVE_INFO,
    ALIVE_DATA,
    BEST_COMMENT,
    PAGE_END,
    /**
     * Separate from the three in-episode advertisement types that AdModuleType maps to.
     */
    PAGE_END_ADVERTISEMENT_EVENT,
    PAGE_END_OFFSET,
    VERTICAL_TOP_OFFSET,
    PAGE_NOVEL,
    MOST_SIMILAR_RECOMMENDATION,
    NEXT_EPISODE,
    FOOTER,

    GO_TO_TOP,

    GIDAMOO_BANNER
}
