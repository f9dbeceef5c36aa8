/*
 * A WebView subclass that tracks its own lifecycle and page-loading state and acts as a
 * nested-scrolling child, sharing vertical drags with a scrolling parent. The load overrides mark
 * loadingStatus as started and stopLoading marks it stopped. Teardown reads that state: it either
 * stops loading and finishes in onPageFinished, or finishes straight away, and it waits for detach
 * while the view is still attached. Touch events pass through onTouchEvent, which keeps
 * per-gesture state in a NestedScrollingModel, offers vertical movement to the parent before
 * WebView sees it, and on ACTION_UP flings through the parent.
 */
package com.jalvania.webview.webkit

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebBackForwardList
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.roundToInt

open class AppWebView : WebView, NestedScrollingChild {

    companion object {
        private const val TAG = "AppWebView"
    }

    /**
     * Set by destroyWebView while the view is still attached, so onDetachedFromWindow does the
     * teardown later; destroyAppWebView clears it so the teardown cannot run twice.
     */
    private var destroyWhenDetach = false

    /**
     * Built on first access, which is initNestedScrolling in the constructor, so every touch and
     * nested-scroll override below shares this one instance.
     */
    private val nsModel by lazy { NestedScrollingModel(this) }

    /**
     * Scrollable length: content height minus the visible height
     */
    val verticalScrollRange: Int
        get() = computeVerticalScrollRange() - computeVerticalScrollExtent()

    // Total height of webview
    // scroll length + height of single screen
    val pageHeight: Int
        get() = computeVerticalScrollRange()

    /**
     * isForeground is true only in RESUMED and isDestroyed only in DESTROYED; onResume and onPause
     * switch between those two states, and destroyAppWebView sets DESTROYED.
     */
    private enum class Status {
        INITIAL,
        RESUMED,
        PAUSED,
        DESTROYED
    }

    private var status = Status.INITIAL

    val isForeground: Boolean
        get() = status == Status.RESUMED

    val isDestroyed: Boolean
        get() = status == Status.DESTROYED

    protected var webViewId: String? = null
    private var webCustomClient: IWebCustomClient? = null

    /**
     * The load overrides set it to STARTED and stopLoading sets it to STOP; destroyAppWebView
     * calls isStarted on it to decide whether destroy() must wait for onPageFinished.
     */
    internal val loadingStatus = WebViewLoadingStatus()

    constructor(context: Context) : this(context, null)
    @Suppress("DEPRECATION")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.webViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initNestedScrolling()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs a teardown that destroyWebView deferred while the view was attached.
        if (destroyWhenDetach) {
            destroyAppWebView()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // A NullPointerException from either the platform callback or the custom client's
        // onScrollChanged is logged instead of thrown.
        try {
            super.onScrollChanged(l, t, oldl, oldt)
            webCustomClient?.onScrollChanged(this, l, t, oldl, oldt)
        } catch (e: NullPointerException) {
            Log.e("appWebView", null, e)
        }
    }

    /**
     * Uses overlaid scrollbars that fade out, and stores the id taken from info.
     */
    protected fun initializeWebView(info: AppWebViewInfo) {
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        isScrollbarFadingEnabled = true
        webViewId = info.webViewId
    }

    fun expandWebViewSetting(isAutoPlayEnabled: Boolean = false) {
        AppWebViewSettingsUtils.expandWebViewSettings(this, 100, isAutoPlayEnabled)
    }

    fun changePrivateBrowsing(privateBrowsing: Boolean) {
        AppWebViewSettingsUtils.changePrivateBrowsing(context, this, privateBrowsing)
    }

    fun setWebCustomClient(webCustomClient: IWebCustomClient?) {
        this.webCustomClient = webCustomClient
    }

    /**
     * A view that has a parent and is attached to a window is torn down on its next detach; a
     * detached view is torn down now.
     */
    fun destroyWebView() {
        if (parent != null && isAttachedToWindow) {
            destroyWhenDetach = true
        } else {
            destroyAppWebView()
        }
    }

    override fun onResume() {
        super.onResume()
        status = Status.RESUMED
    }

    override fun onPause() {
        super.onPause()
        status = Status.PAUSED
    }

    /**
     * The order matters: clear the deferral flag, drop child views and the context-menu listener,
     * then destroy. status becomes DESTROYED at once, even though destroy() itself runs later.
     */
    protected open fun destroyAppWebView() {
        destroyWhenDetach = false
        // Stop all events first
        removeAllViews()
        setOnCreateContextMenuListener(null)

        if (loadingStatus.isStarted()) {
            // Replacing the client drops the previous client's callbacks; the teardown then
            // finishes only when onPageFinished arrives after stopLoading, which also sets
            // loadingStatus to STOP.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    postDestroy()
                }
            }
            stopLoading()
        } else {
            postDestroy()
        }

        status = Status.DESTROYED
    }

    private fun postDestroy() {
        // Clears both client references before destroy() is posted, so no client callbacks reach
        // them while the post is pending.
        webChromeClient = null
        webCustomClient = null

        // Posted rather than called directly so that destroy() runs after the current callback or
        // touch dispatch has returned. The main looper, not View.post, also runs it for a detached
        // view, which would otherwise hold it until a next attach that never comes.
        Handler(Looper.getMainLooper()).post {
            destroy()
        }
    }

    open fun onBackPressed(): Boolean {
        // Returns false once the view is destroyed or has no back history, so the caller can
        // handle back itself.
        if (!isDestroyed && canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        // Any URL with this prefix only runs script in the current page, so it does not mark a new
        // load as started.
        if (!url.startsWith("javascript")) {
            loadingStatus.updateState(WebViewLoadingStatus.STARTED)
        }
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        if (!url.startsWith("javascript")) {
            loadingStatus.updateState(WebViewLoadingStatus.STARTED)
        }
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        super.loadData(data, mimeType, encoding)
        // A data load always counts as a started load; the same holds for loadDataWithBaseURL
        // below.
        loadingStatus.updateState(WebViewLoadingStatus.STARTED)
    }

    override fun loadDataWithBaseURL(
            baseUrl: String?,
            data: String,
            mimeType: String?,
            encoding: String?,
            historyUrl: String?
    ) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        loadingStatus.updateState(WebViewLoadingStatus.STARTED)
    }

    override fun stopLoading() {
        super.stopLoading()
        loadingStatus.updateState(WebViewLoadingStatus.STOP)
    }

    override fun restoreState(inState: Bundle): WebBackForwardList? {
        // loadingStatus is updated with state 1 only when a back/forward list was restored; a null
        // result leaves it unchanged.
        return super.restoreState(inState)?.also {
            loadingStatus.updateState(1)
        }
    }

    // region Nested scrolling
    private fun initNestedScrolling() {
        // acceptOnTopSize takes the same value as touchSlop, so with acceptOnTopOnly set a gesture
        // can start a nested scroll only while scrollY is at most that slop.
        nsModel.apply {
            val configuration = ViewConfiguration.get(context)
            touchSlop = configuration.scaledPagingTouchSlop
            minimumVelocity = configuration.scaledMinimumFlingVelocity
            maximumVelocity = configuration.scaledMaximumFlingVelocity
            acceptOnTopSize = touchSlop
        }
        // Goes through the override below, so the helper ends up with nsModel.enabled AND true.
        isNestedScrollingEnabled = true
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nsModel.apply {
            // Inside apply, the plain name is the parameter and this.enabled is the model's switch
            // from setNSModelEnabled. The helper gets both ANDed, so with the switch off every
            // request becomes false.
            childHelper.isNestedScrollingEnabled = this.enabled && enabled
        }
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nsModel.childHelper.isNestedScrollingEnabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nsModel.childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nsModel.childHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nsModel.childHelper.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            offsetInWindow: IntArray?,
    ): Boolean {
        return nsModel.childHelper
                .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun dispatchNestedPreScroll(
            dx: Int,
            dy: Int,
            consumed: IntArray?,
            offsetInWindow: IntArray?,
    ): Boolean {
        return nsModel.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nsModel.childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nsModel.childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    private fun initVelocityTrackerIfNotExists() {
        nsModel.apply {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain()
            }
        }
    }

    private fun recycleVelocityTracker() {
        nsModel.apply {
            velocityTracker?.recycle()
            velocityTracker = null
        }
    }

    /**
     * Runs for ACTION_POINTER_UP. When the lifted pointer was the active one, the other of the
     * first two pointers takes over. lastMotionY and the velocity history restart from it, so the
     * next move does not jump.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {

        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)

        nsModel.apply {
            if (pointerId == activePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                val newPointerIndex = if (pointerIndex == 0) 1 else 0
                lastMotionY = ev.getY(newPointerIndex)
                activePointerId = ev.getPointerId(newPointerIndex)
                velocityTracker?.clear()
            }
        }
    }

    private fun flingWithNestedDispatch(velocityY: Int) {
        val scrollY = scrollY
        // canFling is false only when the view sits at an edge and the fling points outward. For
        // example, scrollY 0 with velocityY -500 (toward the top) gives false. The parent first
        // gets the pre-fling; if it takes it, nothing more is dispatched.
        val canFling = (scrollY > 0 || velocityY > 0) &&
                (scrollY < verticalScrollRange || velocityY < 0)
        if (!dispatchNestedPreFling(0f, velocityY.toFloat())) {
            dispatchNestedFling(0f, velocityY.toFloat(), canFling)
        }
    }

    /**
     * Clears the direction locks and the consumption flags, releases the tracker and ends the
     * nested scroll, leaving the model ready for the next ACTION_DOWN.
     */
    private fun endDrag() {
        nsModel.apply {
            vertical = false
            horizontal = false
            consumed = false
            consuming = false
        }
        recycleVelocityTracker()
        stopNestedScroll()
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Releases the tracker; the next onTouchEvent obtains a fresh one.
        if (disallowIntercept) {
            recycleVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    // When set, nested scrolling is only started while the page is scrolled near its top
    fun setAcceptOnTopOnly(acceptOnTopOnly: Boolean) {
        nsModel.apply {
            this.acceptOnTopOnly = acceptOnTopOnly
        }
    }

    fun setNSModelEnabled(enabled: Boolean) {
        nsModel.apply {
            this.enabled = enabled
        }
    }

    fun canNestedVerticalScrollAvailable(): Boolean {
        // True while more content lies below, or when the view is scrolled to exactly the bottom
        // of a non-zero range. A page that fits the view has range 0 and scrollY 0, so this
        // returns false and the gesture gets no nested scrolling.
        return canScrollVertically(1) || (scrollY > 0 && scrollY == verticalScrollRange)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The tracker is obtained before the switch, so every branch can use it.
        initVelocityTrackerIfNotExists()
        nsModel.apply {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    velocityTracker?.clear()
                    offsetScrollY = 0f

                    lastMotionX = ev.x
                    lastMotionY = ev.y
                    activePointerId = ev.getPointerId(0)

                    // For example, with a slop of 24 and scrollY 100 the gesture gets no nested
                    // scrolling, and each later dispatch in it returns false.
                    if (acceptOnTopOnly && scrollY > acceptOnTopSize) {
                        // not allow to scrollView
                        setNestedScrollingEnabled(false)
                    } else {
                        // This is the override, so it is still ANDed with the model's switch; the
                        // decision is made again on each ACTION_DOWN.
                        setNestedScrollingEnabled(canNestedVerticalScrollAvailable())
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                    }
                }

                // The newest finger becomes the active pointer, and its position is the new
                // reference for dy.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    val index = ev.actionIndex
                    lastMotionY = ev.getY(index)
                    activePointerId = ev.getPointerId(index)
                }

                MotionEvent.ACTION_MOVE -> {
                    val activePointerIndex = ev.findPointerIndex(activePointerId)
                    // When the active pointer is missing, the method returns early, so neither
                    // addMovement nor super.onTouchEvent sees this event.
                    if (activePointerIndex == -1) {
                        Log.e(TAG, "Invalid pointerId=  $activePointerId in onTouchEvent")
                        return false
                    }

                    val x = ev.getX(activePointerIndex)
                    val y = ev.getY(activePointerIndex)
                    val dx = lastMotionX - x
                    // dy is positive when the finger moves up, which means the content should
                    // scroll down.
                    val dy = lastMotionY - y
                    val absDx = abs(dx)
                    val absDy = abs(dy)
                    var oldDy = dy.roundToInt()

                    // The direction is locked once per gesture, and horizontal wins when it clears
                    // the slop and is not smaller than vertical. Until the lock, lastMotionY stays
                    // at the down point, so dy adds up. When vertical locks, the slop is removed:
                    // dy 30 with slop 24 sends 6.
                    if (!horizontal && !vertical) {
                        if (absDx > touchSlop && absDx + 0.5f > absDy) {
                            horizontal = true
                        } else if (absDy > touchSlop) {
                            vertical = true
                            if (oldDy > 0) {
                                oldDy -= touchSlop
                            } else {
                                oldDy += touchSlop
                            }
                        }
                    }

                    if (vertical) {
                        // The parent gets the first chance; scrollConsumed[1] is what it took and
                        // scrollOffset[1] is how far this view moved in the window. For example,
                        // oldDy 10 with 6 consumed passes 4 on as dyUnconsumed.
                        if (dispatchNestedPreScroll(0, oldDy, scrollConsumed, scrollOffset)) {
                            val unConsumed = oldDy - scrollConsumed[1]
                            lastMotionY = y - scrollOffset[1]
                            // offsetScrollY adds up the window shifts, so ACTION_UP can put the
                            // event back into content coordinates; lastMotionY subtracts them so
                            // the next dy is not skewed.
                            offsetScrollY += scrollOffset[1]

                            // adjust point offset for child view
                            ev.offsetLocation(0f, scrollConsumed[1].toFloat())

                            // notify parent view to handle gesture continuously
                            if (dispatchNestedScroll(0, 0, 0, unConsumed, scrollOffset)) {
                                lastMotionY -= scrollOffset[1]
                                offsetScrollY += scrollOffset[1]
                            }

                            // consumed stays true for the rest of the gesture and triggers the
                            // fling on ACTION_UP, while consuming reflects only the latest move.
                            consumed = true
                            consuming = consumed
                        } else {
                            // The parent declined, so tracking restarts from this y and the next
                            // dy is a fresh delta.
                            lastMotionY = y
                            consuming = false
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // When the last move went to the parent, the event is recorded, then shifted
                    // by offsetScrollY and recorded again before velocity is computed.
                    if (consuming) {
                        velocityTracker?.addMovement(ev)
                        ev.offsetLocation(0f, offsetScrollY)
                    }

                    velocityTracker?.addMovement(ev)
                    if (consumed) {
                        // Velocity is in pixels per second (1000 ms), capped at maximumVelocity,
                        // and negated so its sign matches dy.
                        velocityTracker?.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                        val velocityY = velocityTracker?.getYVelocity(activePointerId)?.toInt() ?: 0
                        flingWithNestedDispatch(-velocityY)
                    }
                    activePointerId = NestedScrollingModel.INVALID_POINTER
                    endDrag()
                    // Returns here, so the shared addMovement below is skipped for ACTION_UP.
                    return super.onTouchEvent(ev)
                }

                MotionEvent.ACTION_CANCEL -> {
                    activePointerId = NestedScrollingModel.INVALID_POINTER
                    // The shared addMovement below is a no-op here, because endDrag has already
                    // set the tracker to null.
                    endDrag()
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    onSecondaryPointerUp(ev)
                    // Resyncs lastMotionY with whichever pointer is active after
                    // onSecondaryPointerUp.
                    val activePointerIndex = ev.findPointerIndex(activePointerId)
                    lastMotionY = ev.getY(activePointerIndex)
                }
            }

            // Adds the movement of every event that did not return early.
            velocityTracker?.addMovement(ev)
        }

        return super.onTouchEvent(ev)
    }

    /**
     * Mutable gesture state for one view; ACTION_DOWN and endDrag reset the per-gesture fields.
     */
    private class NestedScrollingModel(view: View) {
        companion object {
            const val INVALID_POINTER = -1
        }

        /**
         * Reused output arrays that the helper fills on each dispatch; index 1 holds the vertical
         * value.
         */
        val scrollOffset = IntArray(2)
        val scrollConsumed = IntArray(2)
        val childHelper = NestedScrollingChildHelper(view)

        var touchSlop = 0
        var acceptOnTopSize = 0
        var minimumVelocity = 0
        var maximumVelocity = 0

        var acceptOnTopOnly = false
        /**
         * INVALID_POINTER (-1) between gestures; ACTION_DOWN sets it to the first pointer.
         */
        var activePointerId = INVALID_POINTER
        var horizontal = false
        var vertical = false
        var consumed = false
        var consuming = false
        /**
         * The switch set by setNSModelEnabled, ANDed into every setNestedScrollingEnabled call.
         */
        var enabled = true

        var offsetScrollY = 0f
        var lastMotionX = 0f
        var lastMotionY = 0f

        var velocityTracker: VelocityTracker? = null
    }

    // endregion Nested scrolling

}
