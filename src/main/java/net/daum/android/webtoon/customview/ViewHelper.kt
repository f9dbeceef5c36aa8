/*
 * Reads android:maxWidth from a view's XML attributes, in pixels, for layouts that cap their
 * width.
 */
package net.daum.android.webtoon.customview

import android.content.Context
import android.util.AttributeSet

object ViewHelper {

    private val ATTRS = intArrayOf(android.R.attr.maxWidth)

    fun getMaxWidth(context: Context, attrs: AttributeSet?): Int {
        // Stays 0 without attrs; a missing attribute yields -1.
        var maxWidth = 0
        attrs?.apply {
            context.obtainStyledAttributes(attrs, ATTRS).run {
                maxWidth = getDimensionPixelOffset(0, -1)
                recycle()
            }
        }
        return maxWidth
    }

}
