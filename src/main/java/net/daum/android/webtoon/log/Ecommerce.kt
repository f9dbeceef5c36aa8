/*
 * Holds the payment amounts of one order for a commerce log, as strings, and turns them into the
 * Tiara library's Ecommerce through its builder.
 */
package net.daum.android.webtoon.log

import net.daum.android.webtoon.framework.WebtoonException

data class Ecommerce(
    val orderNo: String? = null,
    val payment: String? = null,
    val priceAmt: String? = null,
    val couponAmt: String? = null,
    val feeAmt: String? = null,
    val shipAmt: String? = null,
    val totalAmt: String? = null,
    val currency: String? = null
) {
    /**
     * Throws WebtoonException when orderNo is null; any other null field is passed to the builder
     * as it is.
     */
    fun toEcommerce(): com.kakao.tiara.data.Ecommerce = orderNo?.let {
        com.kakao.tiara.data.Ecommerce.Builder()
            .orderNo(orderNo)
            .payment(payment)
            .priceAmt(priceAmt)
            .totalAmt(totalAmt)
            .couponAmt(couponAmt)
            .feeAmt(feeAmt)
            .shipAmt(shipAmt)
            .totalAmt(totalAmt)
            .currency(currency)
            .build()
    } ?: throw WebtoonException("Tiara Ecommerce's orderNo must not null")
}
