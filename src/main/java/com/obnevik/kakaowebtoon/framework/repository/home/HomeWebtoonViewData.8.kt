/*
 * Models the home screen's webtoon items as a sealed hierarchy whose nested serializable types
 * each pass one fixed HomeWebtoonViewHolderType to the base constructor. Because viewHolderType
 * defaults to type and neither nested type passes a second argument, both report the same value
 * for type and viewHolderType.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

// The serializers and encoding helpers of this class and its subtypes are generated
// by the kotlinx.serialization plugin.
@Serializable
sealed class HomeWebtoonViewData(
    val type: HomeWebtoonViewHolderType,
    override val viewHolderType: HomeWebtoonViewHolderType = type
) : BaseItemViewHolderData<HomeWebtoonViewHolderType>() {

    /**
     * Holds ticket counts and free-access flags. Only ticketCount has no default, so decoding
     * fails when it is missing. Any other absent field decodes to its default: for example, an
     * input holding just ticketCount 3 yields three tickets, zero gifts, isAllFree false and null
     * texts.
     */
    @Serializable
    class TicketInfo(
        val ticketCount: Int,
        val ticketDisplayText: String? = null,
        val ticketDescDisplayText: String? = null,
        val welcomeGiftTicketCount: Int = 0,
        val earlyAccessEpisodeCount: Int = 0,
        val gidamooProgressOffset: Int = 0,
        val interval: String? = null,
        val intervalDescription: String? = null,
        val isAllFree: Boolean = false,
        val isGidamooStated: Boolean = false,
        val isGidamooCharged: Boolean = false,
        val startDate: String? = null,
        val responseDateTime: String? = null,
        val badgeTypeList: List<String>? = null

    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.TICKET)

    /**
     * Holds the webtoon's display data. Only webtoonId is required. A missing backgroundColor
     * falls back to opaque black, and a missing isSelling to true, unlike adult, which defaults to
     * false.
     */
    @Serializable
    class WebtoonInfo(
        val webtoonId: String,
        val seoId: String? = null,
        val characterImageUrl: String? = null,
        val characterVideoUrl: String? = null,
        val characterVideoFirstFrameUrl: String? = null,
        val characterVideoLastFrameUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundColor: Int = Color.BLACK,
        val webtoonTitle: String? = null,
        val artistName: String? = null,
        val genre: String? = null,
        val viewCount: String? = null,
        val likeCount: String? = null,
        val characterImageBUrl: String? = null,
        val titleImageBUrl: String? = null,
        val universeImageUrl: String? = null,
        val adult: Boolean = false,
        val isSelling: Boolean = true

    ) :
        HomeWebtoonViewData(HomeWebtoonViewHolderType.WEBTOON_INFO)

}
