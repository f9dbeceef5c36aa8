package com.obnevik.kakaowebtoon.framework.constants

/**
 * 뷰어에서 자동스크롤 속도를 정의한 그룹이다.
 */
enum class ViewerAutoScrollSpeed(val speed: Float) {
    /**
     * Values fall as the multiplier rises; ONE_X 2400f is four times FOUR_X 600f.
     */
    ONE_X(2400f),

    TWO_X(1800f),

    THREE_X(1200f),

    FOUR_X(600f);
}
