/*
 * Holds one downloaded alive item for the downloaded detail list, serializable with kotlinx, and
 * passes the parent holder type ALIVE and a key of "A", the current region, "/" and aliveId, so
 * aliveId 7 gives "A<region>/7".
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.DateSerializer
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MyDownloadedAliveViewData(
    val id: Long,
    val aliveId: Long,
    val contentId: Long,
    val contentTitle: String? = null,
    val title: String? = null,
    val contentImageUrl: String?,
    @Serializable(with = DateSerializer::class) val serialStartDateTime: Date?,
    @Serializable(with = DateSerializer::class) val expireDate: Date?,
    val episodeNumber: Int,
    val useType: EpisodeUseType = EpisodeUseType.NONE,
    val language: String? = null,
    val isAdult: Boolean = false,
    val isSelected: Boolean = false
) : MyDownloadedDetailViewData(MyDownloadedDetailViewHolderType.ALIVE, "A${KWRegion.region}/$aliveId") {
    /**
     * Hashes only isSelected, so two instances that differ in any other field report the same
     * payload hash.
     */
    override val payloadHash: Int
        get() {
        return HashCodeBuilder()
            .append(isSelected)
            .hashCode()
    }

    /**
     * Falls back to an empty string when contentTitle is null.
     */
    override val downloadContentTitle: String
        get() = contentTitle ?: ""
}
