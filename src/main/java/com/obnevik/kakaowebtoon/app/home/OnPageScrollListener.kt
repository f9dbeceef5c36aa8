/*
 * Receives page scroll offsets as a fraction and in pixels, plus the scrolled side.
 */
package com.obnevik.kakaowebtoon.app.home

interface OnPageScrollListener{
    fun changePositionOffset(positionOffset: Float, positionOffsetPixels: Int, isLeftPage: Boolean)
}
