/*
 * Builds two top-to-bottom fades that run from opaque black to fully transparent, one with five
 * color stops and one with four, and exposes each through a read-only getter. Both drawables are
 * created once, on first access to the object, so the resource context from KoinHelper must be
 * ready by then. Every caller receives the same instance, so a change made to one drawable by one
 * caller is seen by all the others.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.graphics.drawable.GradientDrawable
import com.jalvania.extensions.colorFromId
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper

object TopGradientDrawable {
    /**
     * Without explicit positions, GradientDrawable spaces the colors evenly, so the three middle
     * stops fall at one quarter, one half and three quarters of the height.
     */
    private val twoLineGradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            KoinHelper.getResContext().resources.colorFromId(R.color.black),
            KoinHelper.getResContext().resources.colorFromId(R.color.black_alpha_90),
            KoinHelper.getResContext().resources.colorFromId(R.color.black_alpha_70),
            KoinHelper.getResContext().resources.colorFromId(R.color.black_alpha_45),
            KoinHelper.getResContext().resources.colorFromId(R.color.alpha_0)
        )
    )

    /**
     * With four colors, the two middle stops fall at one third and two thirds of the height.
     */
    private val oneLineGradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            KoinHelper.getResContext().resources.colorFromId(R.color.black),
            KoinHelper.getResContext().resources.colorFromId(R.color.black_alpha_80),
            KoinHelper.getResContext().resources.colorFromId(R.color.black_alpha_50),
            KoinHelper.getResContext().resources.colorFromId(R.color.alpha_0)
        )
    )

    val twoLineGradient: GradientDrawable
        get() = twoLineGradientDrawable
    val oneLineGradient: GradientDrawable
        get() = oneLineGradientDrawable
}
