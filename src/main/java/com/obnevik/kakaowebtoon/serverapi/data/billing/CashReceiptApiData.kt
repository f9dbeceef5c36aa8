package com.obnevik.kakaowebtoon.serverapi.data.billing

/**
 * Every field has a default, so it can be built with no arguments.
 */
class CashReceiptApiData(
    val receipt_info_type: Int = 0, // 현금영수증 값 구분
    val receipt_info: String? = null,
    val receipt_price: Int = 0, // 현금영수증으로 발행된 총 금액
    val receipt_cancel_price: Int = 0, // 현금영수증으로 발행 후 취소된 총 금액
    val issue_dt: String? = null // 발행날짜
)
