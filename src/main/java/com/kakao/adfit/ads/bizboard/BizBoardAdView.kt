/*
 * Hosts one banner ad in a FrameLayout. A media view fills the width, and a small hide button sits
 * in the top-right corner. Measuring goes through an aspect-ratio helper, and the laid-out size is
 * then passed to the ad loader. Attach, detach, visibility and focus callbacks forward window
 * state to that loader, and load, pause, resume and destroy pass straight through to it. When the
 * loader binds an ad, the view fades it in, shows the hide button if a hide listener is set, and
 * notifies the load listener.
 */
package com.kakao.adfit.ads.bizboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.talk.TalkMediaAdView
import com.kakao.adfit.ads.talk.TalkNativeAdBinder
import com.kakao.adfit.ads.talk.TalkNativeAdLayout
import com.kakao.adfit.ad.NativeAdLoader2
import com.kakao.adfit.util.AspectRatioHelper
import com.kakao.adfit.util.DisplayUtils

/**
 * The constructor's default arguments let the view be inflated from XML or built in code. attrs
 * and defStyle are also passed to the child media view and the hide button.
 */
class BizBoardAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    interface OnAdLoadListener {
        fun onAdLoaded(v: BizBoardAdView)
    }

    interface OnAdHideButtonClickListener {
        /**
         * feedbackUrl is read from the loader when the button is clicked, not when the listener is
         * set.
         */
        fun onAdHideButtonClicked(v: BizBoardAdView, feedbackUrl: String)
    }

    interface OnAdClickListener {
        fun onAdClicked(v: BizBoardAdView)
    }

    private val logTag = "BizBoardAdView@${hashCode()}"

    private val adController: NativeAdLoader2
    private val contentSizer: AspectRatioHelper
    private val nativeAdLayout: TalkNativeAdLayout
    private val hideButton: View

    /**
     * Read inside bindAd, so a listener set after an ad is bound is not called for that ad.
     */
    private var loadListener: OnAdLoadListener? = null
    private var hideButtonClickListener: OnAdHideButtonClickListener? = null

    var contentAspectRatio: Float
        get() = contentSizer.contentAspectRatio
        set(value) {
            contentSizer.contentAspectRatio = value
        }

    var contentMaxHeight: Int
        get() = contentSizer.contentMaxHeight
        set(value) {
            contentSizer.contentMaxHeight = value
        }

    fun putExtra(name: String?, value: String?) {
        adController.addTrackingParam(name, value)
    }

    val extras: Bundle
        get() = adController.feedbackBundle

    init {
        // The 82 dp value is the starting contentMaxHeight. The default ratio of 3.988372 matches
        // the 1029×258 preview size used in edit mode (1029 / 258 ≈ 3.988).
        contentSizer = AspectRatioHelper(
            view = this,
            defaultRatio = 3.988_372F,
            defaultMaxHeight = DisplayUtils.dpToPx(context, 82)
        )

        adController = NativeAdLoader2(logTag, object : NativeAdLoader2.AdViewHost {
            // The loader calls this when an ad is ready. The ad is bound into the layout first,
            // and only then does the fade-in start.
            override fun bindAd(binder: TalkNativeAdBinder, lifecycle: Lifecycle) {
                binder.bind(lifecycle, nativeAdLayout)
                val fadeInAnimation = AlphaAnimation(0f, 1f)
                fadeInAnimation.duration = 300L
                fadeInAnimation.interpolator = AccelerateInterpolator()
                nativeAdLayout.mediaAdView.startAnimation(fadeInAnimation)
                // The button appears only when a hide listener exists.
                // setOnAdHideButtonClickListener covers the opposite order, where the listener is
                // set after binding, by checking isBound.
                if (hideButtonClickListener != null) {
                    hideButton.visibility = View.VISIBLE
                    hideButton.startAnimation(fadeInAnimation)
                }
                loadListener?.onAdLoaded(this@BizBoardAdView)
            }

            override val context: Context
                get() = this@BizBoardAdView.context
        })

        val backgroundColor = Color.rgb(243, 243, 243)
        val backgroundCornerRadius = DisplayUtils.dpToPx(context, 2f)
        // A background set in XML or by a style is kept. The default light-gray rounded drawable
        // is built only when the view has no background.
        var background = getBackground()
        if (background == null) {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(backgroundColor)
            gradientDrawable.cornerRadius = backgroundCornerRadius
            background = gradientDrawable
        }

        val mediaAdView = TalkMediaAdView(context, attrs, defStyle)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the media view spans the width and is
        // centred.
        addView(mediaAdView, LayoutParams(-1, -2, Gravity.CENTER))
        nativeAdLayout = TalkNativeAdLayout.Builder(this)
            .setMediaAdView(mediaAdView)
            .build()

        val closeBtn = ImageView(context, attrs, defStyle)
        closeBtn.scaleType = ImageView.ScaleType.FIT_CENTER
        closeBtn.setBackgroundColor(Color.TRANSPARENT)
        closeBtn.setImageResource(R.drawable.adfit_bizboard_hide_icon)
        closeBtn.contentDescription = getContext().getString(R.string.adfit_talk_bizboard_ad_hide_description)
        hideButton = closeBtn

        val padding = DisplayUtils.dpToPx(context, 3)
        // A 14 dp icon plus 3 dp of padding on each side gives a 20 dp square button.
        val hideButtonSize = DisplayUtils.dpToPx(context, 14) + padding * 2
        closeBtn.setPadding(padding, padding, padding, padding)
        addView(closeBtn, LayoutParams(hideButtonSize, hideButtonSize, Gravity.TOP or Gravity.RIGHT))

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BizBoardAdView, defStyle, 0)
            // The color and corner-radius attributes apply only when the background is a
            // GradientDrawable, either the default one or one supplied that way. Any other
            // drawable is left as it is.
            if (background is GradientDrawable) {
                if (a.hasValue(R.styleable.BizBoardAdView_background_color)) {
                    background.setColor(
                        a.getColor(
                            R.styleable.BizBoardAdView_background_color,
                            backgroundColor
                        )
                    )
                }
                if (a.hasValue(R.styleable.BizBoardAdView_background_cornerRadius)) {
                    background.cornerRadius =
                        a.getDimension(
                            R.styleable.BizBoardAdView_background_cornerRadius,
                            backgroundCornerRadius
                        )
                }
            }
            if (a.hasValue(R.styleable.BizBoardAdView_layout_contentAspectRatio)) {
                // Expects "w:h". For example, "4:1" calls setContentAspectRatio(4f, 1f). "4:1:2"
                // has three parts and is skipped. "a:1" throws NumberFormatException, which is
                // swallowed, so the ratio stays unchanged.
                a.getString(R.styleable.BizBoardAdView_layout_contentAspectRatio)
                    ?.split(':')
                    ?.takeIf { it.size == 2 }
                    ?.let {
                        try {
                            setContentAspectRatio(it[0].toFloat(), it[1].toFloat())
                        } catch (ignored: NumberFormatException) {
                        }
                    }
            }
            if (a.hasValue(R.styleable.BizBoardAdView_layout_contentMaxHeight)) {
                contentMaxHeight = a.getDimensionPixelOffset(
                    R.styleable.BizBoardAdView_layout_contentMaxHeight,
                    contentMaxHeight
                )
            }
            // The TypedArray must not be read after it is recycled, so every attribute is read
            // above this line.
            a.recycle()
        }

        // This attaches the newly built default drawable. An existing background is set again
        // unchanged, after any attribute changes made to it in place.
        setBackground(background)
        // In the layout editor a placeholder image is shown. At runtime the hide button starts out
        // GONE until an ad is bound and a hide listener exists.
        if (isInEditMode) {
            mediaAdView.setMediaSize(1029, 258)
            mediaAdView.mainImageView.setImageResource(R.drawable.adfit_talk_bizboard_default_image)
        } else {
            closeBtn.visibility = View.GONE
        }
    }

    /**
     * Sends the current view visibility, window visibility and window focus to the loader on each
     * attach, because the change callbacks below only report later changes. setBlocked(true) here
     * is undone in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adController.setBlocked(true)
        adController.setPaused(visibility != VISIBLE)
        adController.setFocused(windowVisibility == VISIBLE)
        adController.setVisible(hasWindowFocus())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adController.setBlocked(false)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        adController.setFocused(visibility == VISIBLE)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        adController.setVisible(hasWindowFocus)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // may be called from the superclass constructor before the controller exists
        adController?.setPaused(visibility != VISIBLE)
    }

    fun pause() {
        adController.pause()
    }

    fun resume() {
        adController.resume()
    }

    fun destroy() {
        adController.destroy()
    }

    fun setContentAspectRatio(w: Int, h: Int) {
        contentSizer.setContentAspectRatio(w, h)
    }

    fun setContentAspectRatio(w: Float, h: Float) {
        contentSizer.setContentAspectRatio(w, h)
    }

    /**
     * A null listener clears the loader's click handler. Otherwise this view is passed to the
     * callback.
     */
    fun setOnAdClickListener(listener: OnAdClickListener?) {
        if (listener == null) {
            adController.setAdClickListener(null)
        } else {
            adController.setAdClickListener { listener.onAdClicked(this) }
        }
    }

    fun setOnAdClickListener(block: (BizBoardAdView) -> Unit) {
        adController.setAdClickListener { block(this) }
    }

    fun setAdUnitId(adUnitId: String) {
        adController.setAdUnitId(adUnitId)
    }

    fun blockAd() {
        adController.blockAd()
    }

    fun loadAd() {
        adController.loadAd()
    }

    fun setOnAdLoadListener(listener: OnAdLoadListener?) {
        loadListener = listener
    }

    fun setOnAdLoadListener(block: (BizBoardAdView) -> Unit) {
        setOnAdLoadListener(object : OnAdLoadListener {
            override fun onAdLoaded(v: BizBoardAdView) {
                block(v)
            }
        })
    }

    /**
     * Clearing the listener hides the button at once. Setting one shows the button right away only
     * if an ad is already bound; otherwise bindAd shows it later.
     */
    fun setOnAdHideButtonClickListener(listener: OnAdHideButtonClickListener?) {
        hideButtonClickListener = listener
        if (listener == null) {
            hideButton.setOnClickListener(null)
            hideButton.visibility = View.GONE
        } else {
            hideButton.setOnClickListener { listener.dispatchHideButtonClick(this) }
            if (adController.isBound) {
                hideButton.visibility = View.VISIBLE
            }
        }
    }

    fun setOnAdHideButtonClickListener(block: (BizBoardAdView, String) -> Unit) {
        setOnAdHideButtonClickListener(object : OnAdHideButtonClickListener {
            override fun onAdHideButtonClicked(v: BizBoardAdView, feedbackUrl: String) {
                block(v, feedbackUrl)
            }
        })
    }

    /**
     * Every keyed tag is also forwarded to the loader under the same key, null values included.
     */
    override fun setTag(key: Int, tag: Any?) {
        super.setTag(key, tag)
        adController.setPrivateAdEventListener(key, tag)
    }

    /**
     * Passes the view together with the loader's current feedback URL, so each click reports the
     * URL for the ad bound at that moment.
     */
    private fun OnAdHideButtonClickListener.dispatchHideButtonClick(v: BizBoardAdView) {
        onAdHideButtonClicked(v, v.adController.feedbackUrl)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after the children are laid out, so the loader receives this view's final measured
        // size.
        adController.setSize(measuredWidth, measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper converts the incoming specs using the content ratio and maximum height, and
        // the superclass then measures the children against the converted specs.
        contentSizer.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(contentSizer.measuredWidth, contentSizer.measuredHeight)
    }

}
