// Stand-in for the AdFit SDK's media frame of a catalog item (com.kakao.adfit.ads.media.widget
// .FrameMediaLayout): a square frame around the product image.
package com.kakao.adfit.ads.media.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FrameMediaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY))
    }
}
