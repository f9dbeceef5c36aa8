/*
 * Sets up the sealed base for home info item data. Each item fixes its view holder type through
 * the constructor. The companion holds string keys, such as VIDEO_ID returned by the video item.
 * Equality and hashing are passed to the concrete subclass through exhaustive when expressions.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization handles a serializable sealed class polymorphically, so each subclass must
 * itself be serializable to be encoded.
 */
@Serializable
sealed class HomeInfoViewData(
    override val viewHolderType: HomeInfoHolderType
) : BaseItemViewHolderData<HomeInfoHolderType>() {

    companion object {
        /**
         * The keys are all distinct strings; VIDEO_ID and PROMOTION_VIDEO_ID differ, so matching
         * one never matches the other.
         */
        const val VIDEO_ID = "home.info.videoId"
        const val BADGE_TITLE_ID = "home.info.badgeTitleId"
        const val SPECIAL_CONTENT_ID = "home.info.specialContentId"
        const val ORIGINAL_PRODUCT_ID = "home.info.originalProductId"
        const val PROMOTION_VIDEO_ID = "home.info.promotion.videoId"
        const val KEYWORD_ID = "home.info.keywordId"
        const val ADVERTISEMENT_ID = "home.info.advertisementId"
        const val HEADER_ID = "home.info.headerId"
        const val SYNOPSIS_ID = "home.info.synopsisId"
    }

    // Delegates to the concrete subclass's own equality
    override fun equals(other: Any?): Boolean {
        // Null and anything outside this hierarchy compare unequal.
        if (other !is HomeInfoViewData) return false
        // This when is an expression over a sealed class, so it must cover every subclass, and a
        // new subclass without a branch fails to compile. Each branch calls other.equals(this), so
        // the other object's class decides.
        return when (other) {
            is HomeInfoAdvertisement -> other == this
            is HomeInfoOriginalProductViewData -> other == this
            is HomeInfoAuthorViewData -> other == this
            is HomeInfoSynopsisViewData -> other == this
            is HomeInfoKeywordViewData -> other == this
            is HomeInfoVideoViewData -> other == this
            is HomeInfoPromotionVideoViewData -> other == this
            is HomeInfoRecAuthorRecyclerViewData -> other == this
            is HomeInfoRecommendRecyclerViewData -> other == this
            is HomeInfoHeaderViewData -> other == this
            is HomeInfoSpecialContentViewData -> other == this
        }
    }

    override fun hashCode(): Int {
        // Exhaustive in the same way as equals. Each branch calls hashCode on this, which
        // dispatches to the subclass's own override.
        return when (this) {
            is HomeInfoAdvertisement -> this.hashCode()
            is HomeInfoOriginalProductViewData -> this.hashCode()
            is HomeInfoAuthorViewData -> this.hashCode()
            is HomeInfoSynopsisViewData -> this.hashCode()
            is HomeInfoKeywordViewData -> this.hashCode()
            is HomeInfoVideoViewData -> this.hashCode()
            is HomeInfoPromotionVideoViewData -> this.hashCode()
            is HomeInfoRecAuthorRecyclerViewData -> this.hashCode()
            is HomeInfoRecommendRecyclerViewData -> this.hashCode()
            is HomeInfoHeaderViewData -> this.hashCode()
            is HomeInfoSpecialContentViewData -> this.hashCode()
        }
    }
}
