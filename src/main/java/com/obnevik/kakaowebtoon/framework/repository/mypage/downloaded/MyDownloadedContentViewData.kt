/*
 * Holds one downloaded content's display data as a serializable list row of the CONTENT type, and
 * exposes a subset of it through the home transition properties.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * The parent's key is built from id, so id 42 gives "C42", and every row left at the default id of
 * 0 shares the key "C0".
 */
@Serializable
data class MyDownloadedContentViewData(
    val id: Long = 0,
    val contentId: Long,
    val contentTitle: String,
    val contentImageUrl: String? = null,
    val titleImageUrl: String? = null,
    val bgImageUrl: String? = null,
    val bgColor: Int = Color.BLACK,
    val language: String,
    val downloadedEpisodeCount: Int = 0,
    val isAdult: Boolean = false,
    val isSelected: Boolean = false,
    val isAdultBadgeVisible: Boolean = false,
    val downloadFileSize: Long = 0,
    val displayDownloadSize: String? = null
) : MyDownloadedViewData(
    type = MyDownloadedViewHolderType.CONTENT,
    dataSourceKeyStr = "C${id}"
), HomeTransitionInfo {

    /**
     * Only isSelected goes into this hash, so toggling selection changes it while changes to any
     * other field leave it the same.
     */
    override val payloadHash: Int
        get() = HashCodeBuilder()
            .append(isSelected)
            .hashCode()

    override val transitionInfoContentId: String
        get() = contentId.toString()

    override val transitionInfoBackgroundImageUrl: String?
        get() = bgImageUrl

    override val transitionInfoBackgroundColor: Int
        get() = bgColor

    override val transitionInfoIsAdultContent: Boolean
        get() = isAdult

    /**
     * Always null, whatever this row's other image fields hold.
     */
    override val transitionInfoCharactorImageUrl: String?
        get() = null
}
