/*
 * Hosts a clickable ad icon in a FrameLayout; the app supplies the image and name views and sets
 * the ad model. Setting focusAd releases any previous renderer and, for a FocusAdResult, builds a
 * new one from this view and a private AdCreative adapter. The adapter reports this view's
 * attachment, focus, visibility, size and last touch points. Clicks reach handleClick through a
 * listener installed on the superclass at construction, while the app's own listener is stored
 * separately and called afterwards. The lifecycle overrides update the attached flag, then notify
 * the listener that the renderer registered through the adapter.
 */
package com.kakao.adfit.ads.focus

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.kakao.adfit.ad.AdRenderer
import com.kakao.adfit.ad.FocusAdResult
import com.kakao.adfit.tracking.AdCreative
import com.kakao.adfit.tracking.ViewabilityTracker
import com.kakao.adfit.util.AdLogger

class FocusAdIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Each query reads this view's live state when it is called, so the renderer sees changes
     * after layout, visibility changes or detach.
     */
    private val adViewHost: AdCreative = object : AdCreative {

        private val logName = "FocusAdIconView@${this@FocusAdIconView.hashCode()}"

        override fun hasFocus(): Boolean {
            return this@FocusAdIconView.hasWindowFocus()
        }

        override fun isAttached(): Boolean {
            // Both must hold; the flag changes only in the attach and detach overrides below.
            return attached && this@FocusAdIconView.isAttachedToWindow
        }

        override fun measuredWidth(): Int {
            return this@FocusAdIconView.measuredWidth
        }

        override fun measuredHeight(): Int {
            return this@FocusAdIconView.measuredHeight
        }

        override fun isWindowVisible(): Boolean {
            return this@FocusAdIconView.windowVisibility == VISIBLE
        }

        override fun createTracker(): ViewabilityTracker.Params {
            // Uses the touch points as they stand: both are null after a cancel, and only the down
            // point is set between DOWN and UP.
            return ViewabilityTracker.Params.builder.build(
                this@FocusAdIconView, this@FocusAdIconView, touchDownPoint, touchUpPoint
            )
        }

        override fun getContext(): Context {
            return this@FocusAdIconView.context
        }

        override val name: String
            get() = logName

        override fun isVisible(): Boolean {
            return this@FocusAdIconView.visibility == VISIBLE
        }

        override fun setViewEventListener(listener: AdCreative.ViewEventListener?) {
            viewEventListener = listener
        }
    }

    private var iconImageViewField: View? = null

    private var touchDownPoint: ViewabilityTracker.TouchPoint? = null
    private var touchUpPoint: ViewabilityTracker.TouchPoint? = null

    private var clickListener: View.OnClickListener? = null
    private var viewEventListener: AdCreative.ViewEventListener? = null
    private var attached: Boolean = false
    private var focusAdRenderer: AdRenderer? = null

    /**
     * Changing this view or iconNameTextView after focusAd is set only logs; the renderer is not
     * rebuilt.
     */
    var iconImageView: View?
        get() = iconImageViewField
        set(value) {
            if (iconImageViewField == value) {
                return
            }

            iconImageViewField = value
            AdLogger.level.takeIf { it.isEnabled }?.also {
                AdLogger.d("${adViewHost.name}.iconImageView = ${value?.let { view -> "${view.javaClass.simpleName}@${view.hashCode()}" }}")
            }
        }

    var iconNameTextView: View? = null
        set(value) {
            if (field == value) {
                return
            }

            field = value
            AdLogger.level.takeIf { it.isEnabled }?.also {
                AdLogger.d("${adViewHost.name}.iconNameTextView = ${value?.let { view -> "${view.javaClass.simpleName}@${view.hashCode()}" }}")
            }
        }

    var focusAd: FocusAd? = null
        set(value) {
            if (field == value) {
                return
            }

            field = value
            focusAdRenderer?.release()
            // Only a FocusAdResult builds a renderer; any other FocusAd, or null, is stored with
            // none, after the old renderer has been released.
            focusAdRenderer = if (value is FocusAdResult) {
                AdLogger.level.takeIf { it.isEnabled }?.also {
                    AdLogger.d("${adViewHost.name}.focusAd = ${value.model.describe()} [imageView = ${iconImageView?.let { view -> "${view.javaClass.simpleName}@${view.hashCode()}" }}] [textView = ${iconNameTextView?.let { view -> "${view.javaClass.simpleName}@${view.hashCode()}" }}]")
                }
                value.model.createRenderer(this, adViewHost)
            } else {
                AdLogger.level.takeIf { it.isEnabled }?.also {
                    AdLogger.d("${adViewHost.name}.focusAd = null")
                }
                null
            }
        }

    init {
        // Calls the superclass directly, because the setOnClickListener override below only stores
        // the app's listener and would not install this handler.
        super.setOnClickListener { v -> handleClick(v) }
    }

    // Reports the click to the renderer, then forwards it to the listener set by the app.
    private fun handleClick(v: View) {
        focusAdRenderer?.sendEvent("click")
        // Runs only if the app has set a listener; the renderer event above is sent either way.
        clickListener?.onClick(this)
    }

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
        // Always delegated, so children still receive the event; the tracking only observes it.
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

    /**
     * Stores the app's listener instead of replacing the internal one, so clicks keep reaching the
     * renderer; passing null removes only the app callback.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        clickListener = l
    }
}
