package com.obnevik.kakaowebtoon.framework.constants

/**
 * Entries carry no value, so the name and ordinal are their only identity.
 */
enum class RelationType {
    /**
     * 에피소드 다음화
     */
    EPISODE,

    /**
     * 진행 가능한 다른 작품
     */
    CONTENT,

    /**
     * 이벤트
     */
    EVENT,

    /**
     * 생생정보
     */
    ALIVE
}
