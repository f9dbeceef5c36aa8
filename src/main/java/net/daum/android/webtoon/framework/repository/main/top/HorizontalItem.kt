package net.daum.android.webtoon.framework.repository.main.top

/**
 * Only contentId is non-null; all other fields may be missing, with likeCount and ageGrade
 * defaulting to 0.
 */
data class HorizontalItem(
      val contentId: Long                   // 컨텐츠 id
    , val contentTitle: String?             // 컨텐츠 타이틀
    , val artistNames: String? = null       // 작가 이름들
    , val contentDescription: String?       // 컨텐츠 설명
    , val thumbnailImageUrl: String?        // 썸네일 이미지 URL
    , val backgroundImageUrl: String? = null  // 배경(전체 화면) 이미지 URL
    , val likeCount: Int = 0                // 좋아요 개수
    , val ageGrade: Int = 0                 // 작품 연령가
    , val tiaraActionName: String? = null
    , val tiaraClickCopy: String? = null
)
