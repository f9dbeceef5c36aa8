/*
 * Holds one purchased-content row for the purchased list on the my page. It is serializable, and
 * the same fields feed both the shared big content view holder and the home transition contract.
 * The transition getters map the stored content id, background and adult flag into that contract,
 * while the payload hash depends on the show flag.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * Passes the CONTENT holder type and a key prefixed with C to the base class, so purchase 42 gets
 * "C42". Position defaults to -1 when none is given.
 */
@Serializable
data class MyPurchasedContentViewData(
    val purchaseId: Long,
    val position: Int = -1,
    val contentId: Long = 0L,
    val contentTitle: String = "",
    val episodeCount: Int = 0,
    val language: String = "",
    val isAdult: Boolean = false,
    val show: Boolean = false,

    override val titleImageUrl: String? = null,
    override val characterImageUrl: String? = null,
    override val bgImageUrl: String? = null,
    override val bgColor: Int = 0,
    override val topBadgeTypeList: List<BadgeType>? = null,
    override val bottomBadgeTypeList: List<BadgeType>? = null,
    override val subInfo: String? = null,

    // search keywords
    override val seoKeywords: List<String>? = null,
) : HomeTransitionInfo, CommonContentBigViewHolderData, MyPurchasedViewData(
    MyPurchasedViewHolderType.CONTENT,
    "C${purchaseId}"
) {

    override val transitionInfoContentId: String
        get() {
        // The id is converted to decimal text, so the default contentId of 0 yields "0".
        return contentId.toString()
    }

    override val transitionInfoCharactorImageUrl: String?
        get() {
        return null
    }

    override val transitionInfoBackgroundImageUrl: String?
        get() {
        return bgImageUrl
    }

    override val transitionInfoBackgroundColor: Int
        get() {
        return bgColor
    }

    override val transitionInfoIsAdultContent: Boolean
        get() {
        return isAdult
    }

    override val payloadHash: Int
        get() {
        // The hash is built from show alone, so changes to any other field leave it unchanged.
        return HashCodeBuilder().append(show).hashCode()
    }
}
