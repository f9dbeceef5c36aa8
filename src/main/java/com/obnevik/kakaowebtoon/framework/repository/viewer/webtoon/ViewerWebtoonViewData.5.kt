/*
 * Models the two kinds of item a webtoon viewer list holds, one episode's reading settings and one
 * content's display info, as a sealed, serializable hierarchy typed to ViewerViewHolderType. Both
 * variants are immutable data classes, so equality and copy come from their constructor fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.Statistics
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.DateSerializer

@Serializable
sealed class ViewerWebtoonViewData : BaseItemViewHolderData<ViewerViewHolderType>() {
    /**
     * downloadDate goes through DateSerializer because kotlinx.serialization has no built-in
     * serializer for java.util.Date.
     */
    @Serializable
    data class Episode(
        val episodeId: Long,
        val episodeNo: Int,
        val episodeTitle: String,
        val seoId: String,
        val contentId: Long,
        val contentTitle: String,
        val contentAgeGrade: Int,
        val seasonNo: Int,
        val seasonEpisodeNo: Int,
        val language: String,
        val ageGrade: Int,
        val adult: Boolean,
        val bgmUrl: String?,
        val currentViewerType: ViewerType?,
        val originViewerType: ViewerType?,
        val canScrollViewer: Boolean,
        val canPageViewer: Boolean,
        val isPageReverse: Boolean,
        val selling: Boolean,
        val readable: Boolean,
        val useType: EpisodeUseType?,
        val serialStartDateTime: String,
        val useEndDateTime: String,
        val alreadyPass: Boolean,
        @Serializable(with = DateSerializer::class)
        val downloadDate: Date?,
        val gidamooPlusBadge: List<BadgeType>?,
        val isGidamooPlus: Boolean,
        val gidamooInterval: Int,
        val status: String,
        val contentStatus: String
    ) : ViewerWebtoonViewData()
    
    /**
     * Only backgroundColor and contentId are non-null; every other field may be absent.
     */
    @Serializable
    data class ContentInfo(
        val backgroundColor: Int,
        val backgroundImage: String?,
        val badges: List<Badge>?,
        val contentId: Long,
        val seoId: String?,
        val featuredCharacterImageA: String?,
        val featuredCharacterImageB: String?,
        val statistics: Statistics?,
        val title: String?,
        val titleImageB: String?
    ) : ViewerWebtoonViewData()
    
    /**
     * Declared empty; extension functions can still target ViewerWebtoonViewData.Companion.
     */
    companion object
}
