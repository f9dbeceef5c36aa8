/*
 * Pairs two required boolean red-dot flags, with no defaults, in one immutable value.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

data class MainGiftRedDotViewData(
    val isEventRedDot: Boolean,
    val isGiftRedDot: Boolean
)
