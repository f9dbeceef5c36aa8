package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainRankingViewData(val type: MainRankingViewHolderType) : BaseItemViewHolderData<MainRankingViewHolderType>() {

    /**
     * This is fixed by the constructor argument, so RankingBigData always reports Big.
     */
    override val viewHolderType: MainRankingViewHolderType = type

    @Serializable
    data class RankingBigData(
        val itemId: String,
        val contentId: Long = 0,

        // 타이틀 이미지
        override val titleImageUrl: String? = null,

        // 앵커 이미지
        val anchorTitleImageUrl: String? = null,

        // 이미지 정보
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,

        // 캐릭터 움직임 이미지
        val characterMovieImageUrl: String? = null,

        // 부연 정보
        override val subInfo: String? = null,

        // 태그
        val tag: String? = null,

        // 플레이스먼트 정보
        val placement: String? = null,

        // 성인 콘텐츠 유무
        val isAdult: Boolean = false,

        // 기본 배경색
        override val bgColor: Int = Color.BLACK,

        // 배지 정보 (상단/하단)
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,

        // 섹션 번호
        val sectionIndex: Int = 0,

        override val seoKeywords: List<String>? = null
    ) : MainRankingViewData(MainRankingViewHolderType.Big), CommonContentBigViewHolderData, HomeTransitionInfo {

        /**
         * The key depends only on itemId, so entries with the same itemId share a key whatever
         * their other fields. For example, itemId "7" gives "main.ranking.big.7".
         */
        override val dataSourceKey: String
            get() {
            return "main.ranking.big.${itemId}"
        }

        /**
         * contentId defaults to 0, so an item built without it reports the id "0".
         */
        override val transitionInfoContentId: String
            get() {
            return contentId.toString()
        }

        override val transitionInfoBackgroundImageUrl: String?
            get() {
            return bgImageUrl
        }

        /**
         * This falls back to Color.BLACK when no bgColor was supplied.
         */
        override val transitionInfoBackgroundColor: Int
            get() {
            return bgColor
        }

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }

        override val transitionInfoCharactorImageUrl: String?
            get() {
            return null
        }

    }

}
