/*
 * Gift and charged cash counts, prices and product ids; counts and prices default to zero.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

data class PaymentInfo(
    val giftCashCount: Int = 0,
    val giftCashPrice: Int = 0,
    val giftCashProductIds: List<Long>,
    val chargeCashCount: Int = 0,
    val chargeCashPrice: Int = 0,
    val chargeCashProductIds: List<Long>
)
