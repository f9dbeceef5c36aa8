/*
 * Waits for the dot column to be laid out, then moves the shared indicator to the top of the dot
 * at the default position. With useSafeRemove the listener detaches on the first callback even if
 * the size is still zero; otherwise it stays registered until a callback sees a measured size.
 */
package androidx.viewpager2.widget

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class IndicatorPositionListener(
    private val useSafeRemove: Boolean,
    private val view: View,
    private val defaultPosition: Int,
    private val scrollHelper: ScrollHelperViewPager2
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (useSafeRemove) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
        if (!useSafeRemove) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        val dots = (view as LinearLayout).getChildAt(defaultPosition) as IndicatorViewForViewPager2
        scrollHelper.indicatorView?.translationY = dots.top.toFloat()
    }
}
