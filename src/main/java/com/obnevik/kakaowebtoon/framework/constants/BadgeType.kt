/*
 * Defines the closed set of badge kinds, each variant holding only the display data its kind needs
 * plus an order value for priority. The base order is transient and is not written when
 * serialized. Defaults run Ranking 0, the gidamoo variants 1, the icon and text variants 10, Adult
 * 100 and UnknownBadge 1000.
 */
package com.obnevik.kakaowebtoon.framework.constants

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 *  BadgeType
 *
 * Badge 종류 별 필요한 데이터를 정의하는 sealed class.
 * type 별로 필요한 데이터가 다르므로 각 타입별 data class / data object 로 정의
 */
@Serializable
sealed class BadgeType(
    //레벨 우선순위(order), 직렬화 대상 아님
    @Transient open val order: Int = 1000,
) {

    //뱃지 타입 별 필요 데이터 정의
    @Serializable
    data class Ranking(
        val rankNum: Int,
        val rankUpDown: String,
        val upDownTextColor: Int,
        val bgColor: Int,
        override val order: Int = 0,
    ) : BadgeType(order)

    /**
     * Default order 1 is numerically between Ranking's 0 and the plain icon and text variants' 10.
     */
    @Serializable
    data class IconWithGidamoo(
        val bgColor: Int,
        val iconColor: Int,
        override val order: Int = 1,
    ) : BadgeType(order)

    /**
     * A single shared instance with no data, so its order stays fixed at 100.
     */
    @Serializable
    data object Adult : BadgeType(100)

    @Serializable
    data class Icon(
        val bgColor: Int,
        val iconResId: Int,
        val iconColor: Int,
        override val order: Int = 10,
    ) : BadgeType(order)

    @Serializable
    data class Text(
        val text: String,
        val bgColor: Int,
        val textColor: Int,
        override val order: Int = 10,
    ) : BadgeType(order)

    /**
     * Holds separate icon foreground and background colors alongside the text colors.
     */
    @Serializable
    data class TextWithGidamoo(
        val text: String,
        val bgColor: Int,
        val textColor: Int,
        val iconColor: Int,
        val iconBgColor: Int,
        override val order: Int = 1,
    ) : BadgeType(order)

    @Serializable
    data class TextWithColor(
        val text: String,
        val bgColor: Int,
        val textColor: Int,
        override val order: Int = 10,
    ) : BadgeType(order)

    @Serializable
    data class TextWithIcon(
        val text: String,
        val bgColor: Int,
        val textColor: Int,
        val iconResId: Int,
        val iconColor: Int,
        override val order: Int = 10,
    ) : BadgeType(order)

    /**
     * Keeps the raw type string and text, with order fixed at 1000, the same as the base default.
     */
    @Serializable
    data class UnknownBadge(
        val type: String,
        val text: String,
    ) : BadgeType(1000)
}
