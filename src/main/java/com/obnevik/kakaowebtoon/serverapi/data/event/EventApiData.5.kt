package com.obnevik.kakaowebtoon.serverapi.data.event

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Holds no state of its own and only groups the nested Content type under one name.
 */
@Serializable
class EventApiData {

    /**
     * Every property has a default, so kotlinx.serialization decodes a response that omits any
     * key. A missing text, image or list field reads as null, a missing id as 0, and missing
     * beforeSelling or adult as false, so callers must handle those values.
     */
    @Serializable
    data class Content(
        /**
         * 컨텐츠 백그라운드 색상
         */
        val backgroundColor: String? = null,
        val id: Long = 0,
        val seoId: String? = null,
        val title: String? = null,
        /**
         * 이벤트 타이틀 이미지 A
         */
        val titleImageA: String? = null,
        /**
         * 이벤트 타이틀 이미지 B
         */
        val titleImageB: String? = null,
        /**
         * 백그라운드 이미지
         */
        val backgroundImage: String? = null,
        val badges: ArrayList<Badge>? = null,
        /**
         * 이벤트 설명 Text (2줄)
         */
        val catchphraseTwoLines: String? = null,
        /**
         * 대표 캐릭터 이미지 A
         */
        val featuredCharacterImageA: String? = null,
        /**
         * 대표 캐릭터 이미지 B
         */
        val featuredCharacterImageB: String? = null,
        /**
         * 대표 캐릭터(키 비쥬얼) 애니메이션 영상
         */
        val featuredCharacterAnimation: String? = null,
        /**
         * 대표 캐릭터(키 비쥬얼) 애니메이션 영상 첫 프레임 이미지
         */
        val featuredCharacterAnimationFirstFrame: String? = null,
        /**
         * 대표 캐릭터(키 비쥬얼) 애니메이션 영상 마지막 프레임 이미지
         */
        val featuredCharacterAnimationLastFrame: String? = null,
        /**
         * seo 용 keywords의 list
         */
        val seoKeywords: ArrayList<String>? = null,
        /**
         * 판매 전 여부
         */
        val beforeSelling: Boolean = false,
        val authors: List<Author>? = null,
        val adult: Boolean = false,
    )
}
