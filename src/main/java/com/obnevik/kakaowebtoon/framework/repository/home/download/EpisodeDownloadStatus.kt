package com.obnevik.kakaowebtoon.framework.repository.home.download

/**
 * Declaration order sets each constant's ordinal, so inserting or reordering entries shifts the
 * ordinals of later constants.
 */
enum class EpisodeDownloadStatus {
    /**
     * 미대여
     */
    NOT_PURCHASED,
    /**
     * 다운로드 가능
     */
    DOWNLOADABLE,
    /**
     * 다운로드 대기 중
     */
    AWAITING_DOWNLOAD,
    /**
     * 다운 중
     */
    NOW_DOWNLOADING,
    /**
     * 파일 처리중
     */
    FILE_PROCESSING,
    /**
     * 압축풀기 실패
     */
    FILE_EXTRACT_ERROR,
    /**
     * 다운로드 완료
     */
    DOWNLOAD_FINISHED,
    /**
     * 다운로드 실패
     */
    DOWNLOAD_FAILED,
    /**
     * 다운로드 중단
     */
    DOWNLOAD_STOP,
}
