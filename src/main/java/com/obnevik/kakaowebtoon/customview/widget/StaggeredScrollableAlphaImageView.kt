/*
 * Image view that fades itself as it scrolls in a staggered list. Scroll callbacks from the helper
 * set the alpha once the view's top has passed a guide line. onLayout records the bottom
 * coordinate that the alpha formula divides by.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log

import androidx.recyclerview.widget.ScrollHelperStaggeredRecyclerView

class StaggeredScrollableAlphaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FitWidthImageView(context, attrs, defStyle), ScrollHelperStaggeredRecyclerView.ScrollListener {

    var imageHeight: Int = 0
    var guideLineTop: Float = convertDpToPixel(136, context)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Stores the bottom coordinate, not bottom − top, so it equals the view's height only when
        // top is 0.
        imageHeight = bottom
    }

    override fun onScrolled(dy: Int, top: Int, bottom: Int, isScrollUp: Boolean) {
        // Alpha changes only while top is at or above the guide line (136 dp); below it the last
        // alpha set stays in place.
        if (top <= guideLineTop) {
            // Example: top −100, bottom 300 and imageHeight 400 give 200 / 400 = 0.5.
            val alpha = (bottom + top).toFloat() / imageHeight
            Log.e("onScrolled","alpha : " + alpha)
            setAlpha(alpha)

        }
    }

    private fun convertDpToPixel(dp: Int, context: Context): Float {
        val metrics = context.resources.displayMetrics
        // Scales by densityDpi / 160, for example at 480 dpi 136 dp becomes 408 px.
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
    companion object {
        private const val DEBUG = false
    }
}
