/*
 * Hosts a single HTML banner ad inside a RelativeLayout, handing every ad operation to a
 * BannerAdController that sees the view through an anonymous AdViewHost. When an ad arrives, the
 * controller calls onAdLoaded, which stores the ad and renders it into a new AdWebView from the
 * WebViewManager. That web view's page-load, error, new-page and render-crash callbacks then
 * either report back to the controller or rebuild the web views. Lifecycle, visibility, focus and
 * layout events go to the controller only after the constructor body has set initialized. Touch
 * points recorded in dispatchTouchEvent feed the viewability info the host builds, and a
 * VisibilityTracker drives video play and pause.
 */
package com.kakao.adfit.ads.talk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.ba.HtmlAdData
import com.kakao.adfit.ads.ba.size.AdSize
import com.kakao.adfit.ads.ba.size.FixedAdSize
import com.kakao.adfit.controller.BannerAdController
import com.kakao.adfit.core.AdCreative
import com.kakao.adfit.core.AdWebView
import com.kakao.adfit.core.ViewabilityTracker
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.AdSdkInitializer
import com.kakao.adfit.util.AspectRatioHelper
import com.kakao.adfit.util.DisplayUtils
import com.kakao.adfit.util.ExposureConfig
import com.kakao.adfit.util.VisibilityTracker
import com.kakao.adfit.view.AdViewHost
import com.kakao.adfit.view.WebViewManager
import kotlin.math.roundToInt

/**
 * 카카오톡 배너 광고를 표시하는 뷰입니다.
 */
public class TalkBannerAdView : RelativeLayout {

    /**
     * Outside edit mode the context must be an Activity, or require throws
     * IllegalArgumentException. In edit mode only a placeholder label is added and no SDK work is
     * done.
     */
    @JvmOverloads
    public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : super(context, attrs, defStyle) {
        // adContentSize is lateinit and is first assigned here, so onMeasure depends on the
        // constructor body having run.
        adContentSize = AspectRatioHelper(this, -1f)
        // Property initializers have already run at this point, so from here on the overridden
        // callbacks may use webViewManager and adController. Calls made earlier, while the
        // superclass constructor is still running, see false and skip that work.
        initialized = true
        isFocusable = true
        isFocusableInTouchMode = true
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        background = null
        setPadding(0, 0, 0, 0)
        if (isInEditMode) {
            // Show fake ad area!
            val textView = TextView(getContext())
            textView.text = "AdFit Ad Area"
            textView.textSize = DisplayUtils.dpToPx(context, 25F)
            textView.applyTextColor(Color.WHITE)
            textView.gravity = Gravity.CENTER
            textView.applyBackgroundColor(Color.argb(255, 0, 153, 204))
            val p = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            p.addRule(CENTER_IN_PARENT)
            textView.layoutParams = p
            addView(textView)
        } else {
            require(context is Activity) { "Context must be Activity context!" }
            // The SDK is initialized before any adUnitId from XML reaches the controller.
            AdSdkInitializer.initialize(context)
            if (attrs != null) {
                // The attribute is read with a null namespace, so only an unprefixed adUnitId
                // attribute is found. A missing or blank value leaves the unit unset.
                val adUnitId = attrs.getAttributeValue(null, "adUnitId")
                if (!adUnitId.isNullOrBlank()) {
                    setAdUnitId(adUnitId)
                }
            }
        }
        if (AdLogger.config.isEnabled) {
            AdLogger.d("$debugName is created.")
        }
    }

    /**
     * 광고를 요청합니다.
     */
    public fun loadAd() {
        adController.loadAd()
    }

    /**
     * [AdListener]를 등록합니다.
     *
     * @param adListener 광고 이벤트 수신 대리자
     */
    public fun setAdListener(adListener: AdListener?) {
        adController.setAdListener(adListener)
    }

    /**
     * 국가 코드를 변경합니다.
     *
     * @param code 국가 코드
     */
    public fun setCountryCode(code: String?) {
        adController.setCountryCode(code)
    }

    /**
     * AdFit 광고 단위 ID(adUnitId)를 설정합니다.
     * @param adUnitId 광고 단위 ID
     */
    public fun setAdUnitId(adUnitId: String?) {
        if (this.adController.adUnitId() != adUnitId) {
            // debugName is rebuilt only when the id actually changes, and a null id shows as
            // unknown. The host's name and the exposure tracker copied the earlier debugName at
            // construction and keep it.
            this.debugName = """TalkBannerAdView("${adUnitId ?: "unknown"}")@${hashCode()}"""
            this.adController.setAdUnitId(adUnitId)
        }
    }

    /**
     * 사용자 정의(Extra) 데이터를 추가합니다.
     */
    public fun putExtra(key: String, value: String) {
        this.adController.putExtra(key, value)
    }

    /**
     * 사용자 정의(Extra) 데이터를 반환합니다.
     * @return 사용자 정의(Extra) 데이터
     */
    public fun getExtras(): Bundle? {
        return this.adController.getExtras()
    }

    public fun isVideoAd(): Boolean {
        return this.adController.isVideoAd()
    }

    /**
     * 타임아웃을 설정합니다. (milliseconds)
     */
    public fun setTimeout(timeoutMs: Int) {
        this.adController.setTimeout(timeoutMs)
    }

    /**
     * 테스트 모드로 변경합니다.
     */
    public fun setTestMode(enabled: Boolean) {
        this.adController.setTestMode(enabled)
    }

    /**
     * 태그를 설정합니다.
     * 태그가 [OnPrivateAdEventListener]이면 AdFit 광고와 상호작용하는 커스텀 이벤트를 수신하는 리스너로도 등록합니다.
     */
    public override fun setTag(tag: Any?) {
        super.setTag(tag)
        // A listener tag is also stored under adfit_private through the keyed override below,
        // which pushes it to any live web views. renderBannerAd reads the same key for web views
        // created later.
        if (tag is OnPrivateAdEventListener) {
            this.setTag(R.id.adfit_private, tag)
        }
    }

    public override fun setTag(key: Int, tag: Any?) {
        super.setTag(key, tag)
        // The initialized check keeps this from running during the superclass constructor, when
        // webViewManager is not yet assigned.
        if (initialized && key == R.id.adfit_private && tag is OnPrivateAdEventListener) {
            this.webViewManager.primaryWebView()?.setOnPrivateAdEventListener(tag)
            this.webViewManager.secondaryWebView()?.setOnPrivateAdEventListener(tag)
        }
    }

    /**
     * 배너광고의 최대너비를 지정합니다.
     */
    public fun setAdContentMaxWidth(width: Int) {
        this.adContentSize.setMaxWidth(width)
    }

    /**
     * 배너광고의 최대 높이를 지정합니다.
     */
    public fun setAdContentMaxHeight(height: Int) {
        this.adContentSize.setMaxHeight(height)
    }

    /**
     * 배너광고의 최대 크기를 지정합니다.
     */
    public fun setAdContentMaxSize(width: Int, height: Int) {
        this.adContentSize.setMaxSize(width, height)
    }

    /**
     * 요청할 광고의 크기를 지정합니다. 현재 크기와 같으면 아무것도 하지 않습니다.
     *
     * @param width 지정할 광고의 가로 길이
     * @param height 지정할 광고의 세로 길이
     */
    public fun setAdContentSize(width: Int, height: Int) {
        val currentAdSize = adController.currentAdSize()
        // The request reaches the controller only when width or height differs. For example,
        // 320x50 followed by 320x100 sets a new AdSize, but a repeated 320x50 does nothing.
        if (currentAdSize.width() != width || currentAdSize.height() != height) {
            adController.setAdSize(AdSize(width, height))
        }
    }

    /**
     * 광고를 종료합니다.
     */
    public fun destroy() {
        this.adController.destroy()
        AdLogger.info("Terminated AdFit Ad")
    }

    /**
     * 광고와 웹뷰를 일시정지합니다.
     */
    public fun pause() {
        // The controller is paused before both web views, and resume follows the same order.
        this.adController.pause()
        this.webViewManager.primaryWebView()?.onPause()
        this.webViewManager.secondaryWebView()?.onPause()
    }

    /**
     * 광고와 웹뷰를 재개합니다.
     */
    public fun resume() {
        this.adController.resume()
        this.webViewManager.primaryWebView()?.onResume()
        this.webViewManager.secondaryWebView()?.onResume()
    }

    /**
     * 비디오 광고를 음소거합니다.
     */
    public fun muteVideoAd() {
        // Only the secondary web view receives the mute event.
        this.webViewManager.secondaryWebView()?.sendEvent("adfit:muteVideo")
    }

    protected override fun onAttachedToWindow() {
        if (AdLogger.config.isEnabled) {
            AdLogger.d("$debugName#onAttachedToWindow()")
        }
        super.onAttachedToWindow()
        if (!this.initialized) {
            return
        }
        // attached is paired with isAttachedToWindow in the host's isAttachedForExposure, so both
        // must hold for exposure to count.
        this.attached = true
        this.adController.onAttached()
    }

    protected override fun onDetachedFromWindow() {
        if (AdLogger.config.isEnabled) {
            AdLogger.d("$debugName#onDetachedFromWindow()")
        }
        super.onDetachedFromWindow()
        if (!this.initialized) {
            return
        }
        this.attached = false
        this.adController.onDetached()
    }

    protected override fun onWindowVisibilityChanged(visibility: Int) {
        if (AdLogger.config.isEnabled) {
            AdLogger.d("$debugName#onWindowVisibilityChanged(): $visibility")
        }
        super.onWindowVisibilityChanged(visibility)
        if (initialized) {
            adController.onVisibilityChanged()
        }
    }

    protected override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (AdLogger.config.isEnabled) {
            AdLogger.d("$debugName#onVisibilityChanged(): $visibility")
        }
        super.onVisibilityChanged(changedView, visibility)
        if (initialized) {
            adController.onVisibilityChanged()
        }
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (AdLogger.config.isEnabled) {
            AdLogger.d("$debugName#onWindowFocusChanged(): $hasFocus")
        }
        super.onWindowFocusChanged(hasFocus)
        if (initialized) {
            adController.onWindowFocusChanged()
        }
    }

    protected override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (AdLogger.config.isEnabled) {
            val ww = r - l
            val hh = b - t
            val density = getContext().resources.displayMetrics.density
            // Sizes are logged in pixels and in dp to one decimal. For example, 1080 px at density
            // 3.0 logs as 360.0 dp.
            val width = String.format("%.1f", ww / density)
            val height = String.format("%.1f", hh / density)
            AdLogger.d("$debugName#onLayout(): [px = $ww x $hh] [dp = $width x $height] [density = $density]")
        }
        super.onLayout(changed, l, t, r, b)
        if (!initialized) {
            return
        }
        adController.onLayoutChanged()
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // adContentSize derives a size from the incoming specs and its max limits. Its width and
        // height are then passed to RelativeLayout as the measure specs.
        this.adContentSize.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(this.adContentSize.width, this.adContentSize.height)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Down and up points are kept for createTracker. A new down clears the old up so points
        // from different gestures are never paired, and cancel clears both. The event is always
        // passed on to super unchanged.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.touchDownPosition = ViewabilityTracker.TouchPoint(ev.x, ev.y)
                this.touchUpPosition = null
            }

            MotionEvent.ACTION_UP -> {
                this.touchUpPosition = ViewabilityTracker.TouchPoint(ev.x, ev.y)
            }

            MotionEvent.ACTION_CANCEL -> {
                this.touchDownPosition = null
                this.touchUpPosition = null
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun renderBannerAd(bannerAd: HtmlAdData) {
        // Nothing is drawn once the manager is destroyed. A web view that cannot be created is
        // reported to the controller as FAIL_TO_DRAW instead of throwing.
        if (this.webViewManager.isDestroyed) {
            return
        }
        val webView = try {
            this.webViewManager.createWebView(this.context)
        } catch (t: Throwable) {
            val message = "Failed to create a WebView: $t"
            AdLogger.e(message)
            this.adController.onAdFailed(bannerAd, AdError.FAIL_TO_DRAW, message)
            return
        }
        val adSize = bannerAd.adSize()
        // FixedAdSize is tested first and sizes by aspect ratio, wrapping its content and
        // centering. For example, width 320 with ratios 16:9 gets a minimum of 320 dp by 320*9/16
        // = 180 dp, converted to pixels. A width of 0 or less sets only the ratio.
        when (adSize) {
            is FixedAdSize -> {
                webView.setAspectRatio(adSize.widthRatio(), adSize.heightRatio())
                if (adSize.width() > 0) {
                    webView.minimumWidth = DisplayUtils.dpToPx(context, adSize.width())
                    webView.minimumHeight = DisplayUtils.dpToPx(context, (adSize.width() * adSize.heightRatio()).toFloat() / adSize.widthRatio()).roundToInt()
                }
                val p = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                p.addRule(CENTER_IN_PARENT)
                webView.layoutParams = p
            }

            is AdSize -> {
                // A 320 dp wide ad stretches to the parent's width, and any other width is
                // converted from dp. For example, 300x250 becomes 300 by 250 dp in pixels,
                // centered.
                val width = when {
                    (adSize.width() == 320) -> LayoutParams.MATCH_PARENT
                    else -> DisplayUtils.dpToPx(context, adSize.width())
                }
                val height = DisplayUtils.dpToPx(context, adSize.height())
                val p = LayoutParams(width, height)
                p.addRule(CENTER_IN_PARENT)
                webView.layoutParams = p
            }
        }
        // The private listener set earlier through setTag is attached to each newly created web
        // view.
        val privateEventListener = getTag(R.id.adfit_private)
        if (privateEventListener is OnPrivateAdEventListener) {
            webView.setOnPrivateAdEventListener(privateEventListener)
        }
        // Each listener captures this web view and this ad, so the handlers can ignore callbacks
        // from a web view that has since been released.
        webView.setOnPageLoadListener { html ->
            handlePageLoaded(webView, this, bannerAd, html)
        }
        webView.setOnPageErrorListener { error ->
            handlePageError(webView, this, bannerAd, error)
        }
        webView.setOnNewPageOpenListener { url ->
            handleNewPageOpen(webView, this, bannerAd, url)
        }
        webView.setOnRenderProcessGoneListener {
            handleRenderProcessGone(webView, this, bannerAd)
        }
        // A blank base URL, or one already on the default ad host, uses that default. Any other
        // value is cut to scheme and authority, dropping path and query, and a parse failure falls
        // back to the default.
        val baseUrl = this.adController.baseUrl()
        webView.loadContent(
            baseUrl = when {
                (baseUrl.isBlank() || baseUrl.startsWith("https://display.ad.daum.net/")) -> "https://display.ad.daum.net/"
                else -> try {
                    val uri = Uri.parse(baseUrl)
                    Uri.Builder().scheme(uri.scheme).authority(uri.authority).build().toString()
                } catch (ignored: Exception) {
                    "https://display.ad.daum.net/"
                }
            },
            content = bannerAd.content(),
        )
    }

    companion object {
        fun TextView.applyTextColor(color: Int) {
            this.setTextColor(color)
        }

        fun View.applyBackgroundColor(color: Int) {
            this.setBackgroundColor(color)
        }

        /**
         * A crash is handled only for a web view not yet released. All web views are released and
         * a fresh manager replaces the old one. The ad is drawn again only if it is still
         * currentBannerAd, so a superseded ad is not redrawn.
         */
        private fun handleRenderProcessGone(webView: AdWebView, talkBannerAd: TalkBannerAdView, bannerAd: HtmlAdData) {
            if (!webView.isReleased) {
                talkBannerAd.webViewManager.release()
                talkBannerAd.webViewManager = WebViewManager(talkBannerAd)
                if (talkBannerAd.currentBannerAd == bannerAd) {
                    talkBannerAd.renderBannerAd(bannerAd)
                }
            }
        }

        private fun handlePageLoaded(webView: AdWebView, talkBannerAd: TalkBannerAdView, bannerAd: HtmlAdData, html: String) {
            if (webView.isReleased) {
                return
            }
            // The loaded web view is handed to the manager before the controller is told it is
            // ready.
            talkBannerAd.webViewManager.attach(webView)
            talkBannerAd.adController.onWebViewReady(bannerAd)
            // Any previous video observation is disposed so only the newest ad drives playback.
            // Ads without video leave the handle null.
            talkBannerAd.videoVisibilityHandle?.dispose()
            talkBannerAd.videoVisibilityHandle = if (bannerAd.hasVideo()) {
                var ready = false
                // ready records which side of the threshold the last ratio fell on, and events are
                // sent only when it flips. With a threshold of 0.5, ratios 0.2, 0.6, 0.8, 0.3 send
                // mute and play at 0.6, nothing at 0.8, and pause at 0.3.
                talkBannerAd.exposureTracker.observe { ratio ->
                    val ready1 = ratio >= talkBannerAd.exposureTracker.threshold
                    if (ready != ready1) {
                        ready = ready1
                        if (ready1) {
                            webView.sendEvent("adfit:muteVideo")
                            webView.sendEvent("adfit:playVideo")
                        } else {
                            webView.sendEvent("adfit:pauseVideo")
                        }
                    }
                }
            } else {
                null
            }
        }

        private fun handlePageError(webView: AdWebView, talkBannerAd: TalkBannerAdView, bannerAd: HtmlAdData, error: String) {
            if (webView.isReleased) {
                return
            }
            // Page load errors from a live web view are reported as FAIL_TO_DRAW. The web view
            // itself is not released here.
            val message = "Failed to load a page: $error"
            AdLogger.e(message)
            talkBannerAd.adController.onAdFailed(bannerAd, AdError.FAIL_TO_DRAW, message)
        }

        private fun handleNewPageOpen(webView: AdWebView, talkBannerAd: TalkBannerAdView, bannerAd: HtmlAdData, url: String) {
            if (webView.isReleased) {
                return
            }
            // A new page opening in a live web view is what reports the ad as rendered to the
            // controller.
            talkBannerAd.adController.onAdRendered(bannerAd)
        }
    }

    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow.
     */
    private var attached: Boolean = false

    private var debugName: String = "TalkBannerAdView@${this.hashCode()}"

    /**
     * Touch points come from dispatchTouchEvent. They are null when no gesture has been recorded
     * or after a cancel.
     */
    private var touchDownPosition: ViewabilityTracker.TouchPoint? = null

    private var touchUpPosition: ViewabilityTracker.TouchPoint? = null

    /**
     * The last ad handed over by onAdLoaded. Render-crash recovery redraws only this ad.
     */
    private var currentBannerAd: HtmlAdData? = null

    private var videoVisibilityHandle: AdDisposable? = null

    /**
     * A var because handleRenderProcessGone replaces it with a new manager after a crash.
     */
    private var webViewManager: WebViewManager = WebViewManager(this)

    /**
     * Built with the debugName in place at construction. The same tracker is passed to the
     * controller and observed for video playback.
     */
    private val exposureTracker: VisibilityTracker = VisibilityTracker(debugName, this)

    /**
     * exposureTracker must already be initialized above, since it is passed in directly. The
     * host's getters reach the other fields only when called.
     */
    private val adController: BannerAdController = BannerAdController(
        host = object : AdViewHost {

            // Copied once when the host is built, so later renames in setAdUnitId do not change
            // name.
            private val debugName: String = this@TalkBannerAdView.debugName

            override val name: String
                get() = this.debugName

            override val context: Context
                get() = this@TalkBannerAdView.context

            // Exposure needs both the flag set in onAttachedToWindow and the system's attached
            // state.
            override val isAttachedForExposure: Boolean
                get() = this@TalkBannerAdView.attached && this@TalkBannerAdView.isAttachedToWindow

            override val isVisibleOnScreen: Boolean
                get() = this@TalkBannerAdView.visibility == VISIBLE

            override val isWindowVisible: Boolean
                get() = this@TalkBannerAdView.windowVisibility == VISIBLE

            override val isWindowFocused: Boolean
                get() = this@TalkBannerAdView.hasWindowFocus()

            override fun measuredWidth(): Int {
                return this@TalkBannerAdView.measuredWidth
            }

            override fun measuredHeight(): Int {
                return this@TalkBannerAdView.measuredHeight
            }

            // Releases the current web views without creating new ones.
            override fun refreshWebViews() {
                this@TalkBannerAdView.webViewManager.release()
            }

            // Uses the touch points recorded in dispatchTouchEvent, either of which may be null.
            override fun createTracker(): ViewabilityTracker.Info {
                return ViewabilityTracker.Info.create(
                    window = this@TalkBannerAdView,
                    view = this@TalkBannerAdView,
                    down = this@TalkBannerAdView.touchDownPosition,
                    up = this@TalkBannerAdView.touchUpPosition,
                )
            }

            override fun onAdLoaded(bannerAd: HtmlAdData) {
                // currentBannerAd is set before rendering so crash recovery can compare against
                // it.
                this@TalkBannerAdView.currentBannerAd = bannerAd
                this@TalkBannerAdView.renderBannerAd(bannerAd)
            }

            override fun onCreativeLoaded(creative: AdCreative.Info) {
                // no-op
            }

            override fun createExposureConfig(
                bannerAd: HtmlAdData,
                onExposed: () -> Unit,
                onViewable: () -> Unit,
            ): ExposureConfig {
                // The exposure area is sized the same way as in renderBannerAd. FixedAdSize
                // derives height from width and ratio (320 at 16:9 gives 180 dp), and AdSize
                // converts both dimensions from dp. The ad's viewability ratio sets the exposure
                // ratio.
                val b = ExposureConfig.Config(this.name, this@TalkBannerAdView)
                with(this.context) {
                    when (val size = bannerAd.adSize()) {
                        is FixedAdSize -> {
                            b.setWidth(DisplayUtils.dpToPx(this, size.width()))
                            b.setHeight(DisplayUtils.dpToPx(this, (size.width() * size.heightRatio()).toFloat() / size.widthRatio()).roundToInt())
                        }

                        is AdSize -> {
                            b.setWidth(DisplayUtils.dpToPx(this, size.width()))
                            b.setHeight(DisplayUtils.dpToPx(this, size.height()))
                        }
                    }
                }
                b.setExposureRatio(bannerAd.viewabilityRatio())
                b.setOnExposed(onExposed)
                b.setOnViewable(onViewable)
                return b.build()
            }
        },
        tracker = this.exposureTracker,
    )

    private lateinit var adContentSize: AspectRatioHelper

    private var initialized: Boolean = false
}
