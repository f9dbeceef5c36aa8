package com.kakao.adfit.ads.search

import com.kakao.adfit.util.PublicApi
import kotlin.ReplaceWith

/**
 * 브랜드 검색형 광고 데이터입니다.
 */
@PublicApi
abstract class BrandSearchAdInfo {

    /**
     * 광고 제목입니다.
     */
    abstract val title: String?

    /**
     * 광고 본문입니다.
     */
    abstract val body: String?

    /**
     * 리뷰 ID 입니다.
     */
    abstract val reviewId: String?

    /**
     * 광고 계정의 프로필 썸네일입니다.
     */
    abstract val profileIcon: Image?

    /**
     * 광고 계정의 프로필 이름입니다.
     */
    abstract val profileName: String?

    /**
     * 광고 계정의 플러스 친구 public id 입니다.
     */
    abstract val plusFriendId: String?

    /**
     * 광고 계정의 플러스 친구 public id 입니다.
     */
    @Deprecated(
        message = "Use plusFriendId instead.",
        replaceWith = ReplaceWith(expression = "plusFriendId")
    )
    /**
     * Documented as the same public id as plusFriendId. ReplaceWith lets the IDE rewrite uses to
     * plusFriendId, and implementations still have to provide it.
     */
    abstract val talkChannelId: String?

    /**
     * 광고에 표시할 콜투액션 버튼 목록입니다.
     */
    abstract val callToActions: List<Button>?

    /**
     * 브랜드 텍스트 검색형 광고에 사용되는 이미지 리소스 데이터 클래스 입니다.
     */
    @PublicApi
    abstract class Image {

        /**
         * 이미지 URL 주소입니다.
         */
        abstract val url: String?

        /**
         * 이미지 가로 크기입니다.
         */
        abstract val width: Int

        /**
         * 이미지 세로 크기입니다.
         */
        abstract val height: Int
    }

    /**
     * 브랜드 텍스트 검색형 광고에 사용되는 버튼 데이터 클래스 입니다.
     */
    @PublicApi
    abstract class Button {

        /**
         * 버튼 텍스트 정보입니다.
         */
        abstract val text: String?

        /**
         * 버튼 타입 정보입니다.
         */
        abstract val type: String?
    }
}
