/*
 * Defines the two actions the coupon screen can send: a login check and a coupon-number post.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CouponIntent : ViewIntent {
    object CheckLogin : CouponIntent()
    data class PostCoupon(val couponNum:String) : CouponIntent()
}
