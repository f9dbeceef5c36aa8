package com.obnevik.kakaowebtoon.framework.advertisement

/**
 * 광고 처리 결과
 */
sealed class AdResult {
    /** 처리 완료 */
    data object Success : AdResult()

    /** 광고 건너뜀 */
    data class Skipped(val reason: String) : AdResult()

    /** 광고 처리 실패 */
    data class Failure(
        val reason: FailureReason,
        val detail: String,
        val exception: Exception? = null
    ) : AdResult()

    /**
     * 광고 실패 원인
     */
    enum class FailureReason(val description: String) {
        /** 슬롯 ID 미등록 */
        NO_SLOT_ID("슬롯 ID 미등록"),

        /** 광고 재고 없음 */
        NO_INVENTORY("광고 재고 없음"),

        /** SDK 오류 */
        SDK_ERROR("SDK 오류"),

        /** 캐시 비어있음 */
        EMPTY_CACHE("캐시 비어있음"),

        /** 바인딩 예외 */
        BINDING_EXCEPTION("바인딩 예외"),

        /** 바인딩 실패 */
        BINDING_ERROR("바인딩 실패"),

        /** 기타 오류 */
        OTHER("기타 오류")
    }
}
