package com.obnevik.kakaowebtoon.framework.constants

/**
 * The comment on each constant names the screen it stands for.
 */
enum class KeywordReferPageType {
    // 콘텐츠 홈
    CONTENT_HOME,
    // 이벤트
    EVENT,
    // 범용 이벤트
    UNIVERSAL_EVENT,
    // 스케쥴
    SCHEDULE,
}
