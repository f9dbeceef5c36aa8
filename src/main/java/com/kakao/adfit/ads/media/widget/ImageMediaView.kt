/*
 * An ImageView that routes every measure pass through an AspectRatioHelper. setSize and
 * setAspectRatio store their values on the helper, and getAspectRatio reads the value back from
 * it. In onMeasure, the helper reworks the incoming specs before ImageView measures with them.
 */
package com.kakao.adfit.ads.media.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.kakao.adfit.util.AspectRatioHelper

class ImageMediaView: ImageView {

    private val aspectRatioHelper: AspectRatioHelper = AspectRatioHelper(this)

    fun setSize(width: Int, height: Int) {
        aspectRatioHelper.setSize(width, height)
    }

    fun getAspectRatio(): Float = aspectRatioHelper.aspectRatio

    fun setAspectRatio(aspectRatio: Float) {
        aspectRatioHelper.aspectRatio = aspectRatio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        aspectRatioHelper.measure(widthMeasureSpec, heightMeasureSpec)
        // The helper's measuredWidth and measuredHeight are passed where measure specs are
        // expected. So measure must run first on every pass, or the values from the previous pass
        // would be used.
        super.onMeasure(aspectRatioHelper.measuredWidth, aspectRatioHelper.measuredHeight)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)
}
