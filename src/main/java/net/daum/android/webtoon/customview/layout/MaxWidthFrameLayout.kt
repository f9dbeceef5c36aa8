/*
 * Caps a FrameLayout's width at android:maxWidth from its XML attributes. Without a positive
 * value, it measures like a plain FrameLayout.
 */
package net.daum.android.webtoon.customview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import net.daum.android.webtoon.customview.ViewHelper

class MaxWidthFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var maxWidth: Int = ViewHelper.getMaxWidth(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthMeasureSpec = widthMeasureSpec
        if (maxWidth > 0) {
            // This provisional measurement only reads the offered width, and super.onMeasure
            // overwrites it. For example, 1080 offered with maxWidth 720 becomes an exact 720
            // spec.
            setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec))
            if (measuredWidth > maxWidth) {
                newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
    }
}
