package com.kakao.adfit.ads.search

import com.kakao.adfit.util.PublicApi

/**
 * 브랜드 검색형 광고 요청 객체입니다.
 *
 * [BrandSearchAdRequest] 는 사용자가 직접 생성할 수 없으며,
 * 필요한 정보가 모두 세팅된 [Builder] 의 [Builder.build] 를 호출하여 생성합니다.
 *
 * 광고 요청에 필요한 기본적인 값은 [Builder] 에 정의되어 있으며 이 값을 설정하지 못한 경우 생성할 수 없습니다.
 * 또한, [BrandSearchAdRequest] 의 [keyword] 는 [BrandSearchAdLoader.load] 가 호출될 때 광고 요청에 포함됩니다.
 */
@PublicApi
class BrandSearchAdRequest private constructor(
    val keyword: String
) {

    @PublicApi
    class Builder(
        keyword: String
    ) {
        /**
         * Not validated. A blank keyword is passed through to the request as is.
         */
        private var keyword: String = keyword

        fun getKeyword(): String {
            return keyword
        }

        fun setKeyword(keyword: String): Builder {
            this.keyword = keyword
            return this
        }

        /**
         * The current keyword is copied into an immutable request, so later setKeyword calls do
         * not affect requests already built.
         */
        fun build(): BrandSearchAdRequest {
            return BrandSearchAdRequest(keyword = keyword)
        }
    }
}
