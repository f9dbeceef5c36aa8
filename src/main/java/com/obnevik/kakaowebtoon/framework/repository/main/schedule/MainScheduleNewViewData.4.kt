package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleNewViewData : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {

    /**
     * 격자 뷰 데이터 클래스
     */
    @Serializable
    data class ScheduleNewGridData(
        val itemId: String,
        val contentId: Long,
        
        val titleImageUrlA: String?, // 상단 이미지 A
        val characterImageUrl: String?, // 상단 이미지 A 하위 캐릭터 이미지
        
        val titleImageUrlB: String?, // 상단 이미지 B
        val featuredCharacterImageB: String?, // 상단 이미지 B 하위 캐릭터 이미지
        val bgImageUrl: String?, //이미지 뒤 배경이미지
        
        val spanPosition: Int,
        
        val description: String?,
        val tag: String?,
        val isAdult: Boolean,
        val topBadgeTypeList: List<BadgeType>?,
        val bottomBadgeTypeList: List<BadgeType>?,
        
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?, // 영상 첫프레임 이미지
        val characterMovieLastFrame: String?, // 영상 마지막 프레임 이미지
        
        val subInfo: String?,
        val bgColor: Int,
        val cardId: String?,
        val keywords: List<String>?,
        val isLike: Boolean,
        val orderMap: Map<String, Int>?,
        /**
         * 전환 썸네일 URL
         */
        val transitionCharacterImageUrl: String?
    ) : MainScheduleNewViewData() {
        /**
         * A getter with no backing field, so it is neither serialized nor part of equals or
         * hashCode. Two items with the same itemId share a key.
         */
        val uniqueKey: String
            get() = itemId
    }

}
