/*
 * Base for activity-transition callbacks: only the per-frame animate step must be implemented, the
 * other hooks are optional, and the fields carry the target view's bounds, image URL and
 * exit-animation choice.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.graphics.Rect
import android.view.View

abstract class ActivityTransitionListener {

    var useExitAnimation: Boolean = true

    val targetViewRect = Rect()
    var targetViewImageUrl: String? = null

    open fun onActivityTransitionPreStart() {}

    open fun onActivityTransitionStart(enter: Boolean) {}

    open fun onActivityTransitionEnd(enter: Boolean) {}

    abstract fun onActivityTransitionAnimate(preView: View, offset: Float)

    open fun onActivityTransitionRestore() {}
}
