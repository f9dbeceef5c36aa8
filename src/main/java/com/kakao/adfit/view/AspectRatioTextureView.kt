/*
 * A TextureView whose measured size comes from AspectRatioHelper: onMeasure lets the helper
 * compute from the incoming specs, then hands the helper's results to the superclass.
 */
package com.kakao.adfit.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.kakao.adfit.util.AspectRatioHelper

class AspectRatioTextureView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    private val helper = AspectRatioHelper(this)

    /**
     * 너비와 높이의 비율
     */
    var aspectRatio: Float
        get() = helper.aspectRatio
        set(value) {
            helper.aspectRatio = value
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        helper.measure(widthMeasureSpec, heightMeasureSpec)
        // The helper must measure first so that width() and height() reflect the current specs.
        super.onMeasure(helper.width(), helper.height())
    }
}
