/*
 * Hosts a full-size ad in a FrameLayout and feeds this view's state to the renderer built by the
 * current ad model. Setting focusAd releases the previous renderer and, for a FocusAdResult,
 * builds a new one from this view and a private AdCreative adapter. The adapter answers
 * attachment, focus, visibility and size queries from this view, and builds tracker parameters
 * from the touch points captured in dispatchTouchEvent. The lifecycle overrides update the
 * attached flag, then notify the listener that the renderer registered through the adapter. A
 * WebView set as contentView has its events forwarded to the current renderer.
 */
package com.kakao.adfit.ads.focus

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.kakao.adfit.ad.AdRenderer
import com.kakao.adfit.ad.FocusAdResult
import com.kakao.adfit.ads.webview.setupEventInterceptor
import com.kakao.adfit.tracking.AdCreative
import com.kakao.adfit.tracking.ViewabilityTracker
import com.kakao.adfit.util.AdLogger

class FocusAdFullView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Each query reads this view's live state when it is called, not a snapshot, so answers change
     * as the view is laid out, shown or detached.
     */
    private val adViewHost: AdCreative = object : AdCreative {

        private val logName = "FocusAdFullView@${this@FocusAdFullView.hashCode()}"

        override fun hasFocus(): Boolean {
            return this@FocusAdFullView.hasWindowFocus()
        }

        override fun isAttached(): Boolean {
            // Both must hold; the flag is set only by onAttachedToWindow and cleared only by
            // onDetachedFromWindow of this class.
            return attached && this@FocusAdFullView.isAttachedToWindow
        }

        override fun measuredWidth(): Int {
            return this@FocusAdFullView.measuredWidth
        }

        override fun measuredHeight(): Int {
            return this@FocusAdFullView.measuredHeight
        }

        override fun isWindowVisible(): Boolean {
            return this@FocusAdFullView.windowVisibility == VISIBLE
        }

        // Passes the touch points as they stand now: both are null after ACTION_CANCEL, and only
        // the down point is set between DOWN and UP.
        override fun createTracker(): ViewabilityTracker.Params {
            return ViewabilityTracker.Params.builder.build(
                this@FocusAdFullView, this@FocusAdFullView, touchDownPoint, touchUpPoint
            )
        }

        override fun getContext(): Context {
            return this@FocusAdFullView.context
        }

        override val name: String
            get() = logName

        override fun isVisible(): Boolean {
            return this@FocusAdFullView.visibility == VISIBLE
        }

        override fun setViewEventListener(listener: AdCreative.ViewEventListener?) {
            viewEventListener = listener
        }
    }

    var contentView: View? = null
        set(value) {
            if (field == value) {
                return
            }

            field = value
            AdLogger.level.takeIf { it.isEnabled }?.also {
                AdLogger.d("${adViewHost.name}.contentView = ${value?.let { view -> "${view.javaClass.simpleName}@${view.hashCode()}" }}")
            }

            if (value is WebView) {
                // The lambda reads focusAdRenderer as each event arrives, so events go to
                // whichever ad is current and are dropped while none is set.
                value.setupEventInterceptor { eventType, _ ->
                    focusAdRenderer?.sendEvent(eventType)
                }
            }
        }

    var focusAd: FocusAd? = null
        set(value) {
            if (field == value) {
                return
            }

            field = value
            // Released even when the new value is null or not a FocusAdResult, which leaves no
            // renderer.
            focusAdRenderer?.release()
            // Only a FocusAdResult carries a model that can build a renderer; any other FocusAd is
            // stored but gets none.
            focusAdRenderer = if (value is FocusAdResult) {
                AdLogger.level.takeIf { it.isEnabled }?.also {
                    AdLogger.d("${adViewHost.name}.focusAd = ${value.model.describe()} [contentView = ${contentView?.let { view -> "${view.javaClass.simpleName}@${view.hashCode()}" }}]")
                }
                value.model.createRenderer(this, adViewHost)
            } else {
                AdLogger.level.takeIf { it.isEnabled }?.also {
                    AdLogger.d("${adViewHost.name}.focusAd = null")
                }
                null
            }
        }

    private var touchDownPoint: ViewabilityTracker.TouchPoint? = null
    private var touchUpPoint: ViewabilityTracker.TouchPoint? = null

    private var viewEventListener: AdCreative.ViewEventListener? = null
    private var attached: Boolean = false
    private var focusAdRenderer: AdRenderer? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 이벤트 추적
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture drops the previous up point, so points from two gestures are not
                // reported as one pair.
                touchDownPoint = ViewabilityTracker.TouchPoint(ev.x, ev.y)
                touchUpPoint = null
            }

            MotionEvent.ACTION_CANCEL -> {
                touchDownPoint = null
                touchUpPoint = null
            }

            MotionEvent.ACTION_UP -> {
                touchUpPoint = ViewabilityTracker.TouchPoint(ev.x, ev.y)
            }
        }
        // Always delegated, so children still receive the event; the tracking above only observes
        // it.
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set before notifying, so the listener sees isAttached as true.
        attached = true
        viewEventListener?.onAttachStateChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        viewEventListener?.onAttachStateChanged()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewEventListener?.onLayout()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        viewEventListener?.onVisibilityChanged()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        viewEventListener?.onWindowFocusChanged()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        viewEventListener?.onWindowVisibilityChanged()
    }
}
