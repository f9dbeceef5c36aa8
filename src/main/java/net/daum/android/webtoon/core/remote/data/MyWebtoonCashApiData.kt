package net.daum.android.webtoon.core.remote.data

import java.util.ArrayList

/**
 * 내 소장 캐시 조회
 */
data class MyWebtoonCashApiData(
    val totalAmount: Long = 0L, // 보유 캐시 총 갯수
    val chargeCashAmount: Long = 0L, // 충전 캐시 총 갯수
    val eventCashAmount: Long = 0L, // 이벤트 캐시 총 갯수
    val expireSoonAmount: Long = 0L, // 곧 만료예정 캐시 총 갯수
    val webtoonCashList: ArrayList<WebtoonCashInfo>? = null // 보유 캐시 목록
) {

    /**
     * One webtoonCashList entry. Only id is required and non-null. amount and balance are Int with
     * default 0, unlike the parent's Long totals.
     */
    data class WebtoonCashInfo(
        val id: String, // 구매시 응답한 구매 ID
        val type: String? = null, // 이벤트 타입.
        val name: String? = null, // 이벤트 명
        val amount: Int? = 0, // 캐시 구매/적립/차감 전체 수량
        val balance: Int? = 0, // 보유캐시
        val backgroundColor: String? = null, // 적립/소진 화면 상단 색상
        val backgroundImage: String? = null, // 이벤트 배경 이미지
        val endDate: String? = null, // 만료일
        val dateCreated: String? = null, // 등록일
        val expired: Boolean = false
    )
}
