package com.obnevik.kakaowebtoon.app.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Describes the left and right menu buttons for each page position. In MainSubTabFragment, the set
 * calls only store the state, and invalidateSubTabMenu displays it.
 */
interface SubTabMenuInterface : MainTapLoadingInterface {
    /**
     * The defaults mean no title resource, no text, no icon and enabled. A nonzero
     * buttonTitleResId overrides buttonTitle.
     */
    fun setLeftButtonInfo(position: Int, @StringRes buttonTitleResId: Int = 0, buttonTitle: String? = null, @DrawableRes buttonIconResId: Int = 0, isEnable: Boolean = true)
    fun setRightButtonInfo(position: Int, @StringRes buttonTitleResId: Int = 0, buttonTitle: String? = null, @DrawableRes buttonIconResId: Int = 0, isEnable: Boolean = true)
    fun invalidateSubTabMenu(position: Int)
    fun disableSubTabMenu(position: Int)
}
