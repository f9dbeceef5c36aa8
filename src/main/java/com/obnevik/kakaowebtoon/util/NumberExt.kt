package com.obnevik.kakaowebtoon.util

import android.content.res.Resources

/**
 * [dpToPx]변환할 때 이 값 이용한다.
 */
private val _density: Float = Resources.getSystem().displayMetrics.density

/**
 * [spToPx]변환할 때 이 값 이용한다.
 */
private val _scaledDensity: Float = Resources.getSystem().displayMetrics.scaledDensity

/**
 * dp 단위를 float 픽셀로 변환해준다.
 * [data] 변환할 dp 값
 * [density] 변환 밀도 디폴트로 [_density] 로 설정한다.
 * 특별히 지정할 필요 있으면 값 입력해주면 됨
 */
fun dpToPxFloat(data: Float, density: Float = _density): Float = data.times(density)

fun dpToPxFloat(data: Int, density: Float = _density): Float = data.times(density)

/**
 * dp 단위를 int 픽셀로 변환해준다.
 * [data] 변환할 dp 값
 * [density] 변환 밀도 디폴트로 [_density] 로 설정한다.
 * 특별히 지정할 필요 있으면 값 입력해주면 됨
 */
fun dpToPx(data: Float, density: Float = _density): Int = dpToPxFloat(data, density).toInt()

/**
 * The Float result is truncated toward zero, not rounded: 3 dp at density 2.625 gives 7.875, so 7
 * px.
 */
fun dpToPx(data: Int, density: Float = _density): Int = dpToPxFloat(data, density).toInt()

/**
 * px 단위를 dp 단위로 변환해준다.
 * [data] 변환할 px 값
 * [density] 변환 밀도 디폴트로 [_density] 로 설정한다.
 * 특별히 지정할 필요 있으면 값 입력해주면 됨
 */
fun pxToDp(data: Int, density: Float = _density): Int = (data / density).toInt()

/**
 * sp 단위를 float 픽셀로 변환해준다.
 * [data] 변환할 sp 값
 * [scaledDensity] 변환 밀도 디폴트로 [_scaledDensity] 로 설정한다.
 * 특별히 지정할 필요 있으면 값 입력해주면 됨
 */
fun spToPxFloat(data: Float, scaledDensity: Float = _scaledDensity): Float = data.times(scaledDensity)

fun spToPxFloat(data: Int, scaledDensity: Float = _scaledDensity): Float = data.times(scaledDensity)

/**
 * sp 단위를 int 픽셀로 변환해준다.
 * [data] 변환할 sp 값
 * [scaledDensity] 변환 밀도 디폴트로 [_scaledDensity] 로 설정한다.
 * 특별히 지정할 필요 있으면 값 입력해주면 됨
 */
fun spToPx(data: Float, scaledDensity: Float = _scaledDensity): Int = spToPxFloat(data, scaledDensity).toInt()

fun spToPx(data: Int, scaledDensity: Float = _scaledDensity): Int = spToPxFloat(data, scaledDensity).toInt()

/**
 * [_density] 로 dp 값을 픽셀로 변환한다.
 */
val Float.dpToPx: Float
    get() = this * _density

val Int.dpToPx: Int
    get() = (this * _density).toInt()

/**
 * [_density] 로 픽셀 값을 dp 로 변환한다.
 */
val Float.pxToDp: Float
    get() = this / _density

/**
 * Truncates like the other Int conversions: 7 px at density 2.625 gives 2.67, so 2 dp, and
 * converting back gives 5 px, not 7.
 */
val Int.pxToDp: Int
    get() = (this / _density).toInt()

/**
 * A null receiver and zero both count as not positive.
 */
fun Int?.isPositive(): Boolean {
    return this != null && this > 0
}

/**
 * Null is treated as 0L, so it returns false, matching the Int? overload.
 */
fun Long?.isPositive(): Boolean {
    return (this ?: 0L) > 0L
}
