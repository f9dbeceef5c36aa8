/*
 * Holds the serializable view data for one purchased episode row, keyed by region and episode,
 * with a content hash over every field it carries.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * The key prefixes "E" to the current region and episode id, so episode 42 gets "E<region>/42";
 * the same episode in another region gets a different key.
 */
@Serializable
data class MyPurchasedEpisodeViewData(
    val id: Long,
    val episodeId: Long,
    val contentId: Long,
    val title: String? = null,
    val contentImageUrl: String? = null,
    val descriptionDate: String,
    val descriptionDateColor: Int = -1,
    val isExpired: Boolean = false,
    val useType: EpisodeUseType = EpisodeUseType.NONE,
    val isAdult: Boolean = false
) : MyPurchasedDetailViewData(
    type = MyPurchasedDetailViewHolderType.EPISODE,
    dataSourceKeyStr = "E${KWRegion.region}/$episodeId",
) {
    /**
     * Recomputed on every read from all ten constructor fields, so any change, even to isExpired
     * or useType alone, changes the hash.
     */
    override val payloadHash: Int
        get() = HashCodeBuilder()
        .append(id)
        .append(episodeId)
        .append(contentId)
        .append(title)
        .append(contentImageUrl)
        .append(descriptionDate)
        .append(descriptionDateColor)
        .append(isExpired)
        .append(useType)
        .append(isAdult)
        .toHashCode()
}
