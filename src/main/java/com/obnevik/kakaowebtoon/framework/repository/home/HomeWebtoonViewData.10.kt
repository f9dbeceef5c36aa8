/*
 * Models the items of the home webtoon screen as serializable data, each tagged with a
 * HomeWebtoonViewHolderType. The sealed parent stores the type it is constructed with, and
 * WebtoonInfo passes its own viewHolderType up to it, so both hold the same value.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeWebtoonViewData(
    private val type: HomeWebtoonViewHolderType
) : BaseItemViewHolderData<HomeWebtoonViewHolderType>() {
    /**
     * An empty companion lets extension functions be declared as HomeWebtoonViewData.Companion
     * members.
     */
    companion object

    /**
     * Only webtoonId is required; every other field is nullable or defaulted, so backgroundColor
     * falls back to 0 and adult and isSelling to false.
     */
    @Serializable
    class WebtoonInfo(
        override val viewHolderType: HomeWebtoonViewHolderType = HomeWebtoonViewHolderType.WEBTOON_INFO,
        val webtoonId: String,
        val seoId: String? = null,
        val characterImageUrl: String? = null,
        val characterVideoUrl: String? = null,
        val characterVideoFirstFrameUrl: String? = null,
        val characterVideoLastFrameUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundColor: Int = 0,
        val webtoonTitle: String? = null,
        val artistName: String? = null,
        val genre: String? = null,
        val viewCount: String? = null,
        val likeCount: String? = null,
        val characterImageBUrl: String? = null,
        val titleImageBUrl: String? = null,
        val universeImageUrl: String? = null,
        val adult: Boolean = false,
        val isSelling: Boolean = false
    ) : HomeWebtoonViewData(viewHolderType) {
        companion object
    }
}
