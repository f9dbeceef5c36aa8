/*
 * Base callback for activity transitions: subclasses must implement the per-frame animate step,
 * while the start, end, pre-start and restore hooks do nothing by default.
 */
package net.daum.android.webtoon.common.listener

import android.graphics.Rect
import android.view.View

abstract class ActivityTransitionListener {
    /**
     * Fixed instance whose bounds are updated in place.
     */
    val targetViewRect = Rect()
    var useExitAnimation: Boolean = true
    var targetViewImageUrl: String? = null
    abstract fun onActivityTransitionAnimate(preView: View, offset: Float)
    open fun onActivityTransitionEnd(enter: Boolean) {}
    open fun onActivityTransitionStart(enter: Boolean) {}
    open fun onActivityTransitionPreStart() {}
    open fun onActivityTransitionRestore() {}
}
