/*
 * Lays out RecyclerView items in a line and scrolls smoothly to a position at a constant,
 * adjustable speed. Each smoothScrollToPosition call turns millisecondsPerInch into milliseconds
 * per pixel, using the screen density read at construction. It then reuses one
 * LinearSmoothScroller, whose duration scales with the straight-line distance to the target and
 * whose easing is linear. Layout passes swallow IndexOutOfBoundsException.
 */
package net.daum.android.webtoon.customview.layout

import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class AutoScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * 스크롤 이동 속력을 결정합니다.
     */
    var millisecondsPerInch = 1500f
    private var densityDpi: Int = 0
    internal var millisecondsPerFx: Float = 0.toFloat()
    private val linearSmoothScroller = object : LinearSmoothScroller(context) {
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
            val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
            val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
            // Straight-line distance: for example, dx 300 and dy 400 give 500 pixels.
            val dist = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
            val time = calculateTimeForScrolling(dist)
            // A zero duration, such as for zero distance, leaves the action unchanged.
            if (time > 0) {
                action.update(-dx, -dy, time, LinearInterpolator())
            }
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            return Math.ceil((Math.abs(dx) * millisecondsPerFx).toDouble()).toInt()
        }

    }

    init {
        val dm = context.resources.displayMetrics
        densityDpi = dm.densityDpi
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // Recomputed on each call so that changes to millisecondsPerInch take effect. For example,
        // 1500 / 480 dpi = 3.125 ms per pixel.
        millisecondsPerFx = this.millisecondsPerInch / densityDpi
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    /**
     * Ignores IndexOutOfBoundsException thrown by RecyclerView during layout.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {

        }
    }

}
