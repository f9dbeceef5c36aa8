/*
 * Holds serializable view data for ranking list items, including a long-wide ranking entry with
 * image, character-video, promotion-video and badge fields, plus the content id, adult flag, media
 * type and title it overrides from the long-wide and home-transition interfaces. Almost every
 * text, media and badge field is nullable, so any consumer must handle each one being absent.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainRankingViewData : BaseItemViewHolderData<MainRankingViewHolderType>() {

    /**
     * 롱와이드 랭킹 아이템
     */
    @Serializable
    data class RankingLongWideData(
        /**
         * 랭킹 아이템 고유키
         */
        val itemId: String,

        override val contentId: Long,
        val titleImageUrl: String?,
        val anchorTitleImageUrl: String?, // 앵커 타이틀 이미지
        val bgImageUrl: String?,
        val thumbnailImage: String?, // 썸네일 이미지
        val characterImageUrl: String?, // 캐릭터 이미지
        val characterMovieUrl: String?, // 캐릭터 영상
        val characterMovieFirstFrame: String?, // 캐릭터 영상 첫 프레임
        val characterMovieLastFrame: String?, // 캐릭터 영상 마지막 프레임
        val promotionVideoUrl: String?,
        val promotionVideoTitle: String?, // 영상 제목
        val promotionVideoDescription: String?, // 영상 설명
        val subInfo: String?,
        val tag: String?,
        val placement: String?,
        override val isAdult: Boolean,
        val bgColor: Int,
        val topBadgeTypeList: List<BadgeType>?,
        val bottomBadgeTypeList: List<BadgeType>?,
        val title: String?,
        override val mediaType: String?,
        val sectionIndex: Int,
        val lastModifiedDate: String?,
        override val contentTitle: String?
    ) : MainRankingViewData(), CommonContentLongWideViewHolderData, HomeTransitionInfo

}
