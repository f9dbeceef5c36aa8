/*
 * Serializable ModelPack that carries coupon view data and coupon meta.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be absent.
 */
@Serializable
class CouponDataPack(
    val couponData : CouponViewData? = null,
    val couponMeta : CouponMeta? = null
) : ModelPack
