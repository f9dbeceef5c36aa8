// Stand-in for the AdFit SDK's on-screen tracker (com.kakao.adfit.util.ViewableTracker): tells its
// observers what part (0..1) of a view is on screen, each time the view is drawn.
package com.kakao.adfit.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

open class ViewableTracker(
    private val view: View,
    /** The part that counts as viewable. */
    val threshold: Float = 0.5f
) {
    private val observers = ArrayList<(Float) -> Unit>()
    private val rect = Rect()
    private var active = true

    private val drawListener = ViewTreeObserver.OnPreDrawListener {
        if (active) notifyRatio()
        true
    }

    /** The part of the view on screen now. */
    fun currentRatio(): Float {
        val area = view.width.toFloat() * view.height
        if (!view.isShown || area <= 0f || !view.getGlobalVisibleRect(rect)) return 0f
        return (rect.width().toFloat() * rect.height() / area).coerceIn(0f, 1f)
    }

    private fun notifyRatio() {
        val ratio = currentRatio()
        observers.toList().forEach { it(ratio) }
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun observe(observer: (Float) -> Unit): AdDisposable {
        if (observers.isEmpty()) view.viewTreeObserver.addOnPreDrawListener(drawListener)
        observers += observer
        return AdDisposable {
            observers -= observer
            if (observers.isEmpty() && view.viewTreeObserver.isAlive) {
                view.viewTreeObserver.removeOnPreDrawListener(drawListener)
            }
        }
    }
}
