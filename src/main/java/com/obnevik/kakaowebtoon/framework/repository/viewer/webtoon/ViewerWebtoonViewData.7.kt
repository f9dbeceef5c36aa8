/*
 * Holds the webtoon viewer's serializable item data: an abstract base tied to
 * ViewerViewHolderType, with one nested Episode subtype that carries a single episode's content,
 * age, viewer-mode, sales and download details.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.DateSerializer
import java.util.Date

@Serializable
abstract class ViewerWebtoonViewData : BaseItemViewHolderData<ViewerViewHolderType>() {

    /**
     * Schedule times stay nullable Strings, while downloadDate alone is a Date that needs
     * DateSerializer; the current and original viewer types are kept as separate fields.
     */
    @Serializable
    data class Episode(
        val episodeId: Long,
        val episodeNo: Int,
        val episodeTitle: String?,
        val seoId: String?,
        val contentId: Long,
        val contentTitle: String?,
        val contentAgeGrade: Int,
        val seasonNo: Int,
        val seasonEpisodeNo: Int,
        val language: String?,
        val ageGrade: Int,
        val adult: Boolean,
        val bgmUrl: String?,
        val currentViewerType: ViewerType,
        val originViewerType: ViewerType,
        val canScrollViewer: Boolean,
        val canPageViewer: Boolean,
        val isPageReverse: Boolean,
        val selling: Boolean,
        val readable: Boolean,
        val useType: EpisodeUseType,
        val serialStartDateTime: String?,
        val useEndDateTime: String?,
        val alreadyPass: Boolean,
        @Serializable(with = DateSerializer::class)
        val downloadDate: Date?,
        val gidamooPlusBadge: List<BadgeType>?,
        val isGidamooPlus: Boolean,
        val gidamooInterval: Int,
        val status: String?,
        val contentStatus: String?,
    ) : ViewerWebtoonViewData()
}
