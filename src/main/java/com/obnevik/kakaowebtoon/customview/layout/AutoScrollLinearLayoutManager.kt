/*
 * A LinearLayoutManager whose smooth scrolls run at a set pace. Each smoothScrollToPosition turns
 * millisecondsPerInch into milliseconds per pixel and hands the target to one reused scroller.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoScrollLinearLayoutManager(context: Context):
    LinearLayoutManager(context) {
    private var millisecondsPerInch = 1_500f
    internal var millisecondsPerFx: Float = 0.toFloat()
    private var densityDpi: Int = context.resources.displayMetrics.densityDpi
    private val linearSmoothScroller = AutoScrollLinearSmoothScroller(context, this)

    fun setMillisecondsPerInch(millisecondsPerInch: Float) {
        this.millisecondsPerInch = millisecondsPerInch
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // This is recomputed on every scroll, so a setMillisecondsPerInch change takes effect from
        // the next scroll; e.g. 1500 at 480 dpi gives 3.125 ms per pixel.
        millisecondsPerFx = millisecondsPerInch / densityDpi
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // ignored
        }
    }
}
