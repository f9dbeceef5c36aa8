package com.obnevik.kakaowebtoon.framework.constants

/**
 * The leading '-' goes with the newest-first and largest-first orders the comments describe.
 */
enum class MyDownloadSortType(val sort : String) {
    // 옵션 - 최신 다운로드 순
    DOWNLOAD("-DOWNLOAD_DATE"),
    // 옵션 - 용량 큰 순
    STORAGE("-DOWNLOAD_SIZE")
}
