/*
 * Resolves a font resource id to a Typeface. It loads the bundled font only when
 * KWRegion.isKorBuild() is true, and otherwise maps known ids to font families named in string
 * resources. Both paths turn NullPointerException and Resources.NotFoundException into null, and
 * getDefaultTypeFace is the shared fallback.
 */
package com.obnevik.kakaowebtoon.env.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion

object TypefaceUtil {
    fun getTypeface(context: Context, fontId: Int): Typeface? {
        // Despite the nullable return type, a failed or null load still falls through to
        // getDefaultTypeFace, whose result is non-null, so both branches yield a Typeface.
        return if (KWRegion.isKorBuild()) {
            try {
                ResourcesCompat.getFont(context, fontId)
            } catch (e: NullPointerException) {
                null
            } catch (e: Resources.NotFoundException) {
                null
            } ?: getDefaultTypeFace(context, fontId)

        } else {
            getDefaultTypeFace(context, fontId)
        }
    }

    /**
     * font_gothic and font_bold both map to the regular family in BOLD style. Unknown ids load the
     * resource directly, and the elvis after the when supplies Typeface.DEFAULT when that load
     * yields null.
     */
    private fun getDefaultTypeFace(context: Context, fontId: Int): Typeface = when (fontId) {
        R.font.font_gothic -> Typeface.create(context.getString(R.string.base_font_regular), Typeface.BOLD)
        R.font.font_bold -> Typeface.create(context.getString(R.string.base_font_regular), Typeface.BOLD)
        R.font.font_medium -> Typeface.create(context.getString(R.string.base_font_medium), Typeface.NORMAL)
        R.font.font_regular -> Typeface.create(context.getString(R.string.base_font_regular), Typeface.NORMAL)
        else -> {
            try {
                ResourcesCompat.getFont(context, fontId)
            } catch (e: NullPointerException) {
                null
            } catch (e: Resources.NotFoundException) {
                null
            }
        }
    } ?: Typeface.DEFAULT
}
