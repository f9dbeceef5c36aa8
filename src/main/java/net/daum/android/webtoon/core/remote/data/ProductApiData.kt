package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

/**
 * 웹툰 캐시상품 정보 조회
 */
data class ProductApiData(
    // 상품 ID
    @SerializedName("id")
    val productId: Int = 0,
    // 상품명
    val name: String? = null,
    // 페이백 상품 여부
    val payback: Boolean = false,
    // 적립된 캐시 금액
    val paybackCashAmount: Int = 0,
    // 적립 비율(%)
    val paybackRate: Int = 0,
    // 판매 가격
    val price: Int = 0,
    // 현재 판매 중 여부
    val selling: Boolean = false,
    // 이벤트 종류
    val productType: String? = null,
    // 노출 시작 시간
    val startDate: String? = null,
    // 노출 종료 시간
    val endDate: String? = null
)
