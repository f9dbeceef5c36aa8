/*
 * Holds one downloaded episode's display fields for the downloaded-detail list and registers it as
 * an episode row, keyed by region and episode.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * The parent key combines the current region with episodeId, so episode 42 becomes "E<region>/42".
 */
@Serializable
data class MyDownloadedEpisodeViewData(
    val id: Long,
    val episodeId: Long,
    val contentId: Long,
    val title: String? = null,
    val contentTitle: String? = null,
    val contentImageUrl: String? = null,
    val episodeNumber: Int = -1,
    val useType: EpisodeUseType = EpisodeUseType.NONE,
    val language: String? = null,
    val isAdult: Boolean = false,
    val isSelected: Boolean = false,
    val isExpired: Boolean = false,
    val descriptionDate: String?,
    val descriptionDateColor: Int,
) : MyDownloadedDetailViewData(
    type = MyDownloadedDetailViewHolderType.EPISODE,
    dataSourceKeyStr = "E${KWRegion.region}/${episodeId}"
) {

    override val payloadHash: Int
        get() {
        // Only episodeId and isSelected feed this hash, so toggling selection changes it but title
        // or expiry changes do not.
        return HashCodeBuilder()
            .append(episodeId)
            .append(isSelected)
            .hashCode()
    }

    override val downloadContentTitle: String
        get() {
        // A null contentTitle gives an empty string, never null.
        return contentTitle ?: ""
    }
}
