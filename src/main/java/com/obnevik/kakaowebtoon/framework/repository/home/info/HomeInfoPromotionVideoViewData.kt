/*
 * Serializable home-info item holding optional promotion video texts, video sources and thumbnail,
 * tagged with the PROMOTION_VIDEO holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoPromotionVideoViewData(
    val title: String? = null,
    val subtitle: String? = null,
    val verticalVideo: String? = null,
    val horizontalVideo: String? = null,
    val thumbnailImage: String? = null,
) : HomeInfoViewData(HomeInfoHolderType.PROMOTION_VIDEO) {
    /**
     * Fixed string, identical for every instance whatever its field values.
     */
    override val dataSourceKey: String
        get() = "home.info.promotion.videoId"
}
