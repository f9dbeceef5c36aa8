package com.obnevik.kakaowebtoon.framework.constants

/**
 * The Korean comment on each constant names the banner it stands for.
 */
enum class BillingBannerType {
    //  첫결제이벤트
    FIRST_PAY_EVENT,

    // 캐시패스 VIP
    CASH_PASS_VIP,

    // 캐시프렌즈
    CASH_FRIENDS,
}
