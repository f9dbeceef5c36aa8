/*
 * Watches one native ad creative for visibility and handles its clicks. Creative callbacks
 * (attach, size, validity, start and end updates) feed a LifecycleGate, and the gate's callback
 * switches the ImpressionTracker on or off. Two observers on that tracker subscribe the content's
 * viewability and click events once their visibility conditions are met. onClick debounces taps,
 * opens the landing URL and then queues or dispatches click listeners. The constructor registers
 * the object as the creative's listener, and dispose detaches it and stops both observers.
 */
package com.kakao.adfit.catalog

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.view.View
import com.kakao.adfit.core.AdCreative
import com.kakao.adfit.core.AdEventPayload
import com.kakao.adfit.core.AdRequest
import com.kakao.adfit.core.ImageLoaderHolder
import com.kakao.adfit.ad.ClickCondition
import com.kakao.adfit.ad.NativeAd
import com.kakao.adfit.common.inappbrowser.activity.IABActivity
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.ConnectionUtils
import com.kakao.adfit.util.ImpressionTracker
import com.kakao.adfit.util.LifecycleGate
import com.kakao.adfit.util.SchemeUtils

internal class NativeAdClickTracker(
    targetView: View,
    private val view: AdCreative,
    private val model: NativeAd.Data.Content,
    adRequest: AdRequest?,
    private val clickCondition: ClickCondition,
    private val handleOpenLandingPage: (String) -> Boolean,
    private val notifyOnClick: (View) -> Unit,
) : AdCreative.Listener, AdDisposable {

    /**
     * Its callback runs updateForegroundState, so each time the gate invokes it, impression
     * tracking is turned on or off.
     */
    private val visibilityTracker: LifecycleGate =
        LifecycleGate { updateForegroundState() }
    private val impressionTracker: ImpressionTracker
    private val requiredViewTimeMillis: Long

    /**
     * Holds the elapsedRealtime of the first callback at or above the required ratio; 0 means no
     * streak is running.
     */
    private var impressionStartTime = 0L
    private var visibilityDisposable: AdDisposable? = null
    private var viewabilityDisposable: AdDisposable? = null
    private var disposed = false
    /**
     * Last validity state pushed to the gate. It starts false, so the call in init forwards state
     * only when the creative is already viewable.
     */
    private var viewable = false

    init {
        impressionTracker = ImpressionTracker(
            name = view.name,
            view = targetView,
            requiredViewPercent = adRequest?.visibilityRatio
                ?: 0.5f,
        )
        requiredViewTimeMillis = adRequest?.requiredViewTimeMillis
            ?: 1000L
        val event = model.event
        // One-shot observer: the first callback with any visible area disposes it and subscribes
        // the viewability event.
        if (!event.viewability.isDisabled()) {
            visibilityDisposable = impressionTracker.observe { ratio ->
                if (ratio > 0F) {
                    visibilityDisposable?.dispose()
                    visibilityDisposable = null
                    event.viewability.subscribe {
                        AdEventPayload.Factory.create(view, event)
                    }
                }
            }
        }
        // Needs an unbroken streak at or above the required ratio. With the defaults of 0.5 and
        // 1000 ms, a streak starting at 5,000 ms does nothing at a 5,800 ms callback; at 6,000 ms
        // the observer disposes itself and subscribes the click event. Time is checked only when
        // the tracker calls back, and any reading below the ratio resets the streak.
        if (!event.click.isDisabled()) {
            viewabilityDisposable = impressionTracker.observe { ratio ->
                if (ratio >= impressionTracker.requiredViewPercent) {
                    val now = SystemClock.elapsedRealtime()
                    if (impressionStartTime <= 0L) {
                        impressionStartTime = now
                    } else if (now - impressionStartTime >= requiredViewTimeMillis) {
                        viewabilityDisposable?.dispose()
                        viewabilityDisposable = null
                        event.click.subscribe {
                            AdEventPayload.Factory.create(view, event)
                        }
                    }
                } else {
                    impressionStartTime = 0L
                }
            }
        }
        // Registered only after both observers exist. The validity check that follows forwards an
        // already viewable creative without waiting for a callback.
        view.listener = this
        refreshValidityState()
        if (!visibilityTracker.isForeground()) {
            AdLogger.debug("${view.name} is background state.")
        }
    }

    /**
     * Calling it again does nothing, because of the disposed flag. Clearing the listener keeps
     * later creative callbacks from reaching the gate.
     */
    override fun dispose() {
        if (isDisposed()) return
        disposed = true
        view.listener = null
        visibilityDisposable?.dispose()
        visibilityDisposable = null
        viewabilityDisposable?.dispose()
        viewabilityDisposable = null
    }

    private fun updateForegroundState() {
        val foreground = visibilityTracker.isForeground()
        if (foreground) {
            AdLogger.debug("${view.name} is foreground state.")
        } else {
            AdLogger.debug("${view.name} is background state.")
        }
        impressionTracker.setActive(foreground)
    }

    override fun onAttachedChanged() {
        visibilityTracker.setForeground(view.isAttached())
    }

    override fun onSizeChanged() {
        visibilityTracker.setReady(view.width > 0 && view.height > 0)
    }

    /**
     * Acts only when validity changes. On becoming viewable, time, ratio, attachment and size are
     * sent again so the gate starts from current values; on becoming hidden, only the visible flag
     * is cleared.
     */
    override fun refreshValidityState() {
        val visible = view.isViewable()
        if (viewable != visible) {
            viewable = visible
            visibilityTracker.setVisible(visible)
            if (visible) {
                visibilityTracker.setTimeMillis(view.getElapsedMillis())
                visibilityTracker.setRatio(view.getRatio())
                visibilityTracker.setForeground(view.isAttached())
                visibilityTracker.setReady(view.width > 0 && view.height > 0)
            }
        }
    }

    override fun onEndUpdated() {
        visibilityTracker.setTimeMillis(view.getElapsedMillis())
    }

    override fun onStartUpdated() {
        visibilityTracker.setRatio(view.getRatio())
    }

    internal fun isDisposed(): Boolean = disposed


    internal fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Repeated clicks within 500 ms are ignored.
        val amount = now - clickCondition.getLastClickTime()
        // Example: with the last click at 10,000 ms, a click at 10,400 gives 400 and is ignored,
        // while one at 10,600 gives 600 and proceeds. A negative gap is not ignored.
        if (amount <= 500L && amount >= 0L) {
            return
        }
        // The time is stored before the landing page opens, so a second tap that arrives during
        // handling is debounced.
        clickCondition.setLastClickTime(now)
        val context = v.context
        openInAppBrowser(context, appendTrackingParams(model.clickUrl, v))
        val event = AdEventPayload.AdEvent {
            AdEventPayload.Factory.createWithCampaignId(view, model.event, view.campaignId)
        }
        // If listeners are already pending, a null is queued and the pending listeners are
        // dispatched with this event right away. Otherwise the event itself is queued.
        model.event.clickListeners.let { holder ->
            if (holder.pending.isNotEmpty()) {
                holder.enqueue(null)
                dispatchClickAction(context, event)
            } else {
                holder.enqueue(event)
            }
        }
        notifyOnClick(v)
    }

    /**
     * Only URLs containing the marker string are changed. Parameter b records whether the clicked
     * view is shown (F or B) and r whether the device is connected (R or N), so a query x=1
     * becomes x=1&b=F&r=R. A failure is logged and the original URL is returned.
     */
    private fun appendTrackingParams(url: String, view: View): String {
        if (url.contains("stats.tracker.example")) {
            try {
                return Uri.parse(url).buildUpon()
                    .appendQueryParameter("b", if (view.isShown) "F" else "B")
                    .appendQueryParameter("r", if (ConnectionUtils.isConnected(view.context)) "R" else "N")
                    .build().toString()
            } catch (e: Exception) {
                AdLogger.error("Failed to append query parameters. [error = $e]")
            }
        }
        return url
    }

    private fun openInAppBrowser(context: Context, url: String) {
        // When isSchemeUrl returns true nothing more happens here, and handleOpenLandingPage is
        // called only for other URLs; a true result from it also stops here. Otherwise the in-app
        // browser is started, and a failed start is logged rather than thrown.
        if (SchemeUtils.isSchemeUrl(context, url) || handleOpenLandingPage(url)) {
            return
        }
        try {
            context.startActivity(IABActivity.createIntent(context, url))
        } catch (e: Exception) {
            AdLogger.error("Failed to start IABActivity. [error = $e]")
        }
    }

    private fun dispatchClickAction(context: Context, event: AdEventPayload.AdEvent) {
        ImageLoaderHolder.get(context)
            .dispatch(model.event.clickListeners.pending, event, null)
    }
}
