/*
 * Models the items of the main recommend list as a serializable sealed hierarchy whose only case,
 * RecommendData, carries one card's content, images, badges and experiment keys. Each card also
 * implements HomeTransitionInfo by mapping its own fields onto the transition properties, so one
 * object feeds both the list view holder and a home transition. Equality and hashing in the base
 * class dispatch to the subclass by type.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.recommend

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class MainRecommendViewData(
    val type: MainRecommendViewHolderType,
    override val viewHolderType: MainRecommendViewHolderType = type
) : BaseItemViewHolderData<MainRecommendViewHolderType>() {

    /**
     * The when needs no else branch because RecommendData is the only subclass; adding another
     * subclass stops compilation here and in equals until it gets a branch.
     */
    override fun hashCode(): Int {
        return when (this) {
            is RecommendData -> this.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Null and any object outside this hierarchy are never equal.
        if (other !is MainRecommendViewData) return false
        return when (other) {
            is RecommendData -> other == this
        }
    }

    /**
     * Only recommendId and webtoonId are required. leftTagColor defaults to opaque white and
     * bgColor to opaque black, both packed as ARGB Ints.
     */
    @Serializable
    data class RecommendData(
        val recommendId: String,
        val webtoonId: String, // HomeTransitionInfo.contentId
        val leftTagText: String? = null,
        val leftTagColor: Int = 0xFFFFFFFF.toInt(),
        val titleImageUrl: String? = null, // 타이틀 이미지
        val titleImageHeight: Int = 0,
        val description: String? = null, // 설명
        val bgImageUrl: String? = null, // 배경 이미지
        val bgColor: Int = 0xFF000000.toInt(), // HomeTransitionInfo.backgroundColor // 백그라운드
        val characterImageUrl: String? = null, // 작품 캐릭터 이미지
        val characterMovieUrl: String? = null, // 작품 캐릭터 무비
        val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val decoImageUrl: String? = null, // 데코 image
        val promotionVideoUrl: String? = null, // 작품소개 PV
        val isEventType: Boolean = false,
        val isBridgeType: Boolean = false,
        val isGidamooPlus: Boolean = false, // 기다무플 여부
        val mediaType: String? = null, // 콘텐츠 미디어 타입
        val sectionId: String? = null,
        val index: Int = 0,
        val adult: Boolean = false, // 성인 작품 여부
        val linkUrl : String? = null,// link
        val cardGroupId: String? = null, // 목록 그룹 id
        val badgeMap: HashMap<String, String>? = null, // 뱃지 정보
        val badgeTypeList: List<BadgeType>? = null,
        val experimentKey: String? = null, // content 실험 용 experimentKey
        val variationKey: String? = null, // content 실험 용 variationKey
        val idType:String? = null // 콘텐츠의 아이디 타입
    ): MainRecommendViewData(MainRecommendViewHolderType.RecommendData), HomeTransitionInfo {
        // The key is recommendId, not webtoonId, so two cards for the same webtoon stay distinct.
        override val dataSourceKey: String
            get() = recommendId

        override val transitionInfoContentId: String
            get() = webtoonId

        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl

        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        // If characterMovieUrl is null or empty, characterImageUrl is used; otherwise the movie's
        // first-frame still is used, so the transition shows the frame the movie starts on.
        override val transitionInfoCharactorImageUrl: String?
            get() = if (characterMovieUrl.isNullOrEmpty()) characterImageUrl else characterMovieFirstFrame

        // A null badgeMap makes the chain yield null, and null == true is false, so only a
        // non-null, non-empty map shows the badge.
        val isBadgeVisible: Boolean
            get() = badgeMap?.isEmpty()?.not() == true
        val isUpBadgeVisible: Boolean
            get() = BadgeHelper.hasUpBadge(badgeMap)
        val isAdultBadgeVisible: Boolean
            get() = BadgeHelper.hasAdultBadge(badgeMap)
        val isNewBadgeVisible: Boolean
            get() = BadgeHelper.hasNewBadge(badgeMap)
    }
}
