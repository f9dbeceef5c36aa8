/*
 * Immutable view item for one rank-list entry, exposing its private fields through the
 * WebtoonCommonInfo getters. Every parameter has a default, so RankListViewData() builds an empty
 * item, which is how the repository's header is made.
 */
package net.daum.android.webtoon.framework.repository.main.morelist

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData

/**
 * Parameter order matters because RankListRemoteDataSource passes all eleven values by position.
 */
data class RankListViewData(

        // contentType + contentId
        val rankId: String? = null,

        // 순위 상승/하락
        val rankUpDownText: String? = null,

        val subtitle: String? = null,

        // displayTab
        val displayTab: MainTopViewData.DisplayTab? = null,

        private val contentId: Long = 0,

        private val thumbnailImageUrl: String? = null,

        private val contentTitle: String? = null,

        private val artistNames: String? = null,

        // 배경색
        private val backgroundColor: String? = null,

        // 배경 이미지
        private val backgroundImageUrl: String? = null,

        // 연령 등급
        private val ageGrade: Int = 0

) : ViewData(), WebtoonCommonInfo {

    /**
     * Uses contentId as text, so an item built with the default gives "0".
     */
    override val dataSourceKey: String get() {
        return contentId.toString()
    }

    override fun getContentId(): Long {
        return contentId
    }

    /**
     * The stored color string is converted on each call rather than kept as an Int.
     */
    override fun getBackgroundColor(): Int {
        return stringColorToInt(backgroundColor)
    }

    override fun getThumbnailImage(): String? {
        return thumbnailImageUrl
    }

    override fun getTitle(): String? {
        return contentTitle
    }


    override fun getArtistsName(): String? {
        return artistNames
    }

    override fun getBackgroundImage(): String? {
        return backgroundImageUrl
    }

    override fun getAgeGrade(): Int {
        return ageGrade
    }
}
