/*
 * Adds a schedule-style menu to the sub-tab menu contract. Implementers must supply
 * setScheduleMenuButtonInfo and playShowAnimation. The inherited left and right button setters get
 * empty default bodies, so calls to them do nothing unless an implementer overrides them.
 */
package com.obnevik.kakaowebtoon.app.main

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes

interface SubTabScheduleMenuInterface: SubTabMenuInterface {
    /**
     * Position is limited to 0 or 1. When omitted, the sorting title defaults to null and the icon
     * resource to 0.
     */
    fun setScheduleMenuButtonInfo(
        @IntRange(from = 0, to = 1) position: Int,
        selectedIndex: Int,
        sortingButtonTitle: String? = null,
        @DrawableRes sortingButtonIconResId: Int = 0
    )

    override fun setLeftButtonInfo(
        @IntRange(from = 0, to = 1) position: Int,
        @StringRes
        buttonTitleResId: Int,
        buttonTitle: String?,
        @DrawableRes buttonIconResId: Int,
        isEnable: Boolean
    ) {}


    override fun setRightButtonInfo(
        @IntRange(from = 0, to = 1) position: Int,
        @StringRes
        buttonTitleResId: Int,
        buttonTitle: String?,
        @DrawableRes buttonIconResId: Int,
        isEnable: Boolean
    ) {}

    /**
     * The start callback is optional and defaults to null.
     */
    fun playShowAnimation(animationStartCallBack: (() -> Unit)? = null)

}
