/*
 * Holds one order line's details as nullable strings and converts them into the Tiara library's
 * EcommerceContent through its builder. The conversion requires orderNo, and every field is then
 * passed to the builder unchanged, nulls included.
 */
package net.daum.android.webtoon.log

import net.daum.android.webtoon.framework.WebtoonException

data class EcommerceContent(val orderNo: String? = null, val id: String? = null, val name: String? = null, val category: String? = null, val categoryId: String? = null, val provider: String? = null, val providerId: String? = null, val price: String? = null, val quantity: String? = null, val priceAmt: String? = null, val affiliate: String? = null, val affiliateId: String? = null, val coupon: String? = null, val couponId: String? = null, val promotion: String? = null, val promotionId: String? = null) {
    fun toEcommerceContent(): com.kakao.tiara.data.EcommerceContent {
        // orderNo is the only field that is checked. If it is null, WebtoonException is thrown
        // before any builder is made, while the other fifteen fields may be null.
        if(orderNo === null)
            throw WebtoonException("Tiara EcommerceContent's orderNo must not null")

        // After the check, orderNo is known to be non-null here. price, quantity and priceAmt stay
        // strings, so no number parsing or checking happens.
        return com.kakao.tiara.data.EcommerceContent.Builder(). orderNo(this.orderNo).id(this.id).name(this.name).category(this.category).categoryId(this.categoryId).provider(this.provider).providerId(this.providerId).price(this.price).quantity(this.quantity).priceAmt(this.priceAmt).affiliate(this.affiliate).affiliateId(this.affiliateId).coupon(this.coupon).couponId(this.couponId).promotion(this.promotion).promotionId(this.promotionId).build()
    }
}
