/*
 * Reads dimension resources as pixel counts, using KoinHelper's resource context when no Context
 * is given; getContentMaxWidth uses getDimensionPixelSize, which rounds and keeps a non-zero size
 * at least one pixel, while the other two use getDimensionPixelOffset, which truncates.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.Context
import androidx.annotation.DimenRes
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper

object SizeUtils {

    fun getContentMaxWidth(context: Context?, id: Int = R.dimen.main_content_max_width): Int {
        val ctx = context ?: KoinHelper.getResContext()
        return ctx.resources.getDimensionPixelSize(id)
    }

    fun getPaddingHorizontal(context: Context?, @DimenRes id: Int = R.dimen.main_banner_horizontal_margin): Int {
        val ctx = context ?: KoinHelper.getResContext()
        return ctx.resources.getDimensionPixelOffset(id)
    }

    fun getDividerHalfWidth(context: Context?, @DimenRes id: Int = R.dimen.main_content_divider_half_width): Int {
        val ctx = context ?: KoinHelper.getResContext()
        return ctx.resources.getDimensionPixelOffset(id)
    }

}
