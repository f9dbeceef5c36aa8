/*
 * Reads android:maxWidth from a view's XML attributes, returning 0 when there are no attributes
 * and -1 when the attribute is absent.
 */
package com.obnevik.kakaowebtoon.customview

import android.content.Context
import android.util.AttributeSet

internal object ViewHelper {
    private val ATTRS = intArrayOf(android.R.attr.maxWidth)

    fun getMaxWidth(
        context: Context,
        attrs: AttributeSet?
    ): Int {
        if (attrs == null) {
            return 0
        }

        val typedArray = context.obtainStyledAttributes(attrs, ATTRS)
        // Index 0 is the only entry in ATTRS.
        val maxWidth =
            typedArray.getDimensionPixelOffset(0, -1)
        typedArray.recycle()
        return maxWidth
    }
}
