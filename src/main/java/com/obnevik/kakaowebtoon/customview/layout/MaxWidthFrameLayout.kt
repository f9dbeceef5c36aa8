/*
 * Caps this FrameLayout's width at a maximum read through ViewHelper.getMaxWidth. When the parent
 * offers more than that, the children are measured against an exact maxWidth spec instead.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.obnevik.kakaowebtoon.customview.ViewHelper

class MaxWidthFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var maxWidth: Int = ViewHelper.getMaxWidth(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec

        // A value of 0 or less turns the cap off.
        if (maxWidth > 0) {
            // A provisional size used only to read the offered width; super.onMeasure overwrites
            // it.
            setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec),
                    View.getDefaultSize(0, heightMeasureSpec))

            if (measuredWidth > maxWidth) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
            }
        }

        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}
