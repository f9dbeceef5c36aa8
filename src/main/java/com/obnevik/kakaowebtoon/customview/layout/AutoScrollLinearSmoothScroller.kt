/*
 * Scrolls linearly to the target once it is laid out, timing the move by the layout manager's
 * millisecondsPerFx.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class AutoScrollLinearSmoothScroller(
    context: Context,
    private val layoutManager: AutoScrollLinearLayoutManager
): LinearSmoothScroller(context) {

    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {

        val dx = calculateDxToMakeVisible(
            targetView,
            horizontalSnapPreference
        )
        val dy =
            calculateDyToMakeVisible(
                targetView,
                verticalSnapPreference
            )

        // The straight-line length of the move sets its duration; e.g. dx 300 and dy 400 give 500
        // px, which at 3.125 ms per pixel is ceil(1562.5) = 1563 ms.
        val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val time = calculateTimeForScrolling(distance)
        // A zero time, as for a target already in place, leaves the action unchanged.
        if (time > 0) {
            action.update(-dx, -dy, time, LinearInterpolator())
        }
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        return Math.ceil((Math.abs(dx) * layoutManager.millisecondsPerFx).toDouble()).toInt()
    }
}
