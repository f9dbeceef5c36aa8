package com.obnevik.kakaowebtoon.framework.constants

/**
 * UNKNOWN is what toViewerType returns for null or unmatched strings.
 */
enum class ViewerType {
    /**
     * 스크롤 모드
     */
    SCROLL,

    /**
     * 페이지 모드
     */
    PAGE,
    
    /**
     * 역방향 페이지 모드
     */
    PAGE_REVERSE,

    /**
     * 생생정보보기
     */
    ALIVE,
    
    /**
     * 비정상 타입
     */
    UNKNOWN
}
