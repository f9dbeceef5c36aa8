package com.obnevik.kakaowebtoon.framework.constants

/**
 * NONE marks an abnormal type rather than one of the four media kinds.
 */
enum class ResourceType {
    /**
     * RAW 리소스 이미지
     */
    IMAGE,

    /**
     * RAW 리소스 벡터 애니메이션
     */
    VECTOR_VIDEO,

    /**
     * RAW 리소스 알파 영상
     */
    ALPHA_VIDEO,

    /**
     * RAW 리소스 영상
     */
    VIDEO,

    /**
     * 비정상 타입
     */
    NONE
}
