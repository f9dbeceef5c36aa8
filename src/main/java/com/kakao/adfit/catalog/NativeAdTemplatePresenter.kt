/*
 * Builds the native ad template's view tree inside a NativeAdTemplateLayout2, then keeps it in
 * step with theme changes, text scaling and video playback state. The private factory runs first.
 * Its init resets the root, builds the nested layouts and records the views it creates in lateinit
 * fields, which the presenter's property initializers then copy. The presenter registers a
 * playback listener on the media view that shows or hides the data-charge notice and moves the top
 * panel between start and end. Theme colors are set once at build time and are reapplied only when
 * setDarkTheme receives a different value.
 */
package com.kakao.adfit.catalog

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdTemplateLayout2
import com.kakao.adfit.ad.VideoPlayer
import com.kakao.adfit.util.AdViewUtils
import com.kakao.adfit.util.FocusAdResult

/**
 * The private constructor takes a fully built factory, so every view field below is assigned
 * before it is read; callers go through the secondary constructor.
 */
class NativeAdTemplatePresenter private constructor(factory: TemplateViewFactory) : TemplateRenderer {

    private val mediaAdView: MediaAdView = factory.mediaAdView
    private val letterBoxLayout: FrameLayout = factory.mediaAdPanelLayout
    private val topPanelLayout: LinearLayout = factory.topPanelLayout
    private val dataChargeMessageView: TextView = factory.dataChargeMessageTextView
    private val horizontalLine: View = factory.horizontalLine
    private val titleView: TextView = factory.titleTextView
    private val ctaButtonLayout: FrameLayout = factory.callToActionButtonLayout
    private val ctaButton: Button = factory.callToActionButton
    private val density: Float = factory.density

    /**
     * Starts from the theme the views were built with, so setDarkTheme can skip restyling when the
     * requested theme already matches.
     */
    private var darkTheme: Boolean = factory.isDarkTheme

    constructor(layout: NativeAdTemplateLayout2, darkTheme: Boolean)
            : this(TemplateViewFactory(layout, darkTheme))

    init {
        // Registered after all fields are set, because the listener writes to topPanelLayout and
        // dataChargeMessageView.
        mediaAdView.setOnVideoAdStateChangedListener(::applyVideoAdState)
    }

    override fun resetLetterBox() {
        // Only the letter box background is cleared; because setDarkTheme returns early when the
        // theme is unchanged, the background stays cleared until the theme actually flips.
        AdViewUtils.clearBackground(letterBoxLayout)
    }

    override fun applyScaledTextSizes() {
        // The notice is rescaled only while shown, so a hidden notice keeps whatever size it last
        // had.
        if (dataChargeMessageView.visibility == View.VISIBLE) {
            AdViewUtils.setTextSizeScaled(dataChargeMessageView, 19f * density)
        }
        // Base sizes are multiplied by display density before being passed on; at density 2.0 the
        // title gets 55, the notice 38 and the button 33.
        AdViewUtils.setTextSizeScaled(titleView, 27.5f * density)
        AdViewUtils.setTextSizeScaled(ctaButton, 16.5f * density)
    }

    override fun setDarkTheme(isDark: Boolean) {
        // Returning early avoids reapplying identical resources when the theme is requested again
        // unchanged.
        if (darkTheme == isDark) {
            return
        }
        darkTheme = isDark

        if (darkTheme) {
            applyDarkTheme()
        } else {
            applyLightTheme()
        }
    }

    private fun applyDarkTheme() {
        letterBoxLayout.setBackgroundResource(R.color.adfit_native_ad_template_letter_box_background_dark)
        horizontalLine.setBackgroundResource(R.color.adfit_native_ad_template_horizontal_line_dark)
        AdViewUtils.setTextColorRes(titleView, R.color.adfit_native_ad_template_text_dark)
        ctaButtonLayout.setBackgroundResource(R.drawable.adfit_template2_cta_btn_dark)
        AdViewUtils.setTextColorRes(ctaButton, R.color.adfit_native_ad_template_text_dark)
    }

    private fun applyLightTheme() {
        letterBoxLayout.setBackgroundResource(R.color.adfit_native_ad_template_letter_box_background)
        horizontalLine.setBackgroundResource(R.color.adfit_native_ad_template_horizontal_line)
        AdViewUtils.setTextColorRes(titleView, R.color.adfit_native_ad_template_text)
        ctaButtonLayout.setBackgroundResource(R.drawable.adfit_template2_cta_btn)
        AdViewUtils.setTextColorRes(ctaButton, R.color.adfit_native_ad_template_text)
    }

    /**
     * The INITIALIZED and IDLE branches mirror the video and non-video layouts chosen in the
     * factory's init; ERROR and every other state only hide the notice and leave the panel gravity
     * where it was.
     */
    private fun applyVideoAdState(state: VideoPlayer.PlaybackState) {
        when (state) {
            VideoPlayer.PlaybackState.INITIALIZED -> {
                topPanelLayout.gravity = Gravity.TOP or Gravity.START
                dataChargeMessageView.visibility = View.VISIBLE
            }

            VideoPlayer.PlaybackState.IDLE -> {
                topPanelLayout.gravity = Gravity.TOP or Gravity.END
                dataChargeMessageView.visibility = View.GONE
            }

            VideoPlayer.PlaybackState.ERROR -> {
                dataChargeMessageView.visibility = View.GONE
            }

            else -> {
                dataChargeMessageView.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the whole hierarchy in its constructor; the lateinit fields are assigned inside the
     * build methods' apply blocks, so reading any of them before init finishes throws
     * UninitializedPropertyAccessException.
     */
    private class TemplateViewFactory(
        root: NativeAdTemplateLayout2,
        darkTheme: Boolean,
    ) : TemplateRenderer.TemplateRendererBase(root, darkTheme) {

        /**
         * These reuse views the root already owns rather than creating new ones, and they are
         * initialized before the init block below because Kotlin runs initializers in declaration
         * order.
         */
        val mediaAdView: MediaAdView = root.mediaAdView
        private val adInfoIconView = root.adInfoIconView
        val titleTextView: TextView = root.titleTextView
        val callToActionButton: Button = root.callToActionButton

        lateinit var mediaAdPanelLayout: FrameLayout
        lateinit var topPanelLayout: LinearLayout
        lateinit var dataChargeMessageTextView: TextView
        lateinit var horizontalLine: View
        lateinit var callToActionButtonLayout: FrameLayout

        init {
            AdViewUtils.resetLayout(root)
            // Building must come first: the branch below writes to topPanelLayout and
            // dataChargeMessageTextView, which only buildRootLayout assigns.
            root.addView(buildRootLayout(), FocusAdResult.layoutParams(root, FL, WC))

            // 2 is the video media type
            if (mediaAdView.mediaType == 2) {
                // 16:9 for video and 2:1 otherwise; these gravity writes also replace the
                // CENTER_VERTICAL that buildTopPanel set.
                mediaAdView.setMediaSize(16, 9)
                topPanelLayout.gravity = Gravity.TOP or Gravity.START
                dataChargeMessageTextView.visibility = View.VISIBLE
            } else {
                mediaAdView.setMediaSize(2, 1)
                topPanelLayout.gravity = Gravity.TOP or Gravity.END
                dataChargeMessageTextView.visibility = View.GONE
            }
        }

        fun buildRootLayout(): LinearLayout {
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                addView(
                    buildLetterBoxLayout(),
                    FocusAdResult.layoutParams(this, FL, WC, gravity = Gravity.CENTER)
                )
                // The bottom panel is fixed at 45dp, for example 90px at density 2.0, while the
                // letter box above wraps the media height.
                addView(
                    buildBottomPanel(),
                    FocusAdResult.layoutParams(this, FL, 45f.dpToPx(), gravity = Gravity.BOTTOM)
                )
            }
        }

        fun buildLetterBoxLayout(): FrameLayout {
            return FrameLayout(context).apply {
                mediaAdPanelLayout = this
                if (isDarkTheme) {
                    setBackgroundResource(R.color.adfit_native_ad_template_letter_box_background_dark)
                } else {
                    setBackgroundResource(R.color.adfit_native_ad_template_letter_box_background)
                }

                // Children are added in drawing order, so the top panel and the 0.5dp bottom line
                // paint over the media view.
                addView(
                    buildMediaAdView(),
                    FocusAdResult.layoutParams(this, WC, WC, Gravity.CENTER)
                )
                addView(
                    buildTopPanel(),
                    FocusAdResult.layoutParams(this, FL, WC, Gravity.TOP)
                )
                addView(
                    buildHorizontalLine(),
                    FocusAdResult.layoutParams(this, FL, 0.5f.dpToPx(), Gravity.BOTTOM)
                )
            }
        }

        fun buildMediaAdView(): MediaAdView {
            // Returns the root's existing media view, restyled; in edit mode it also gets a 16:9
            // size and an empty-image drawable matching the theme.
            return mediaAdView.apply {
                AdViewUtils.clearBackground(this)

                if (isInEditMode) {
                    setMediaSize(16, 9)
                    if (isDarkTheme) {
                        mainImageView.setImageResource(R.drawable.adfit_catalog_ad_template_empty_image_dark)
                    } else {
                        mainImageView.setImageResource(R.drawable.adfit_catalog_ad_template_empty_image)
                    }
                }

                // The shadow is added inside the media view at its full size.
                addView(
                    buildShadowView(),
                    FocusAdResult.layoutParams(this, FL, FL)
                )
            }
        }

        fun buildShadowView(): View {
            return View(context).apply {
                // Black at alpha 5 of 255, about 2% opacity, slightly darkening the media beneath.
                setBackgroundColor(Color.argb(5, 0, 0, 0))
            }
        }

        fun buildTopPanel(): LinearLayout {
            return LinearLayout(context).apply {
                topPanelLayout = this

                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // 8dp padding on every side; the ad info icon is fixed at 22 by 15dp, and the
                // notice shares that 15dp height.
                AdViewUtils.setPaddingPx(this, 8.dpToPx())

                addView(
                    buildAdInfoIcon(),
                    FocusAdResult.layoutParams(this, 22.dpToPx(), 15.dpToPx(), gravity = Gravity.TOP or Gravity.START)
                )
                addView(
                    buildDataChargeMessage(),
                    FocusAdResult.layoutParams(this, WC, 15.dpToPx(), gravity = Gravity.TOP or Gravity.END).apply {
                        // Leaves a 6dp gap between the icon and the notice.
                        FocusAdResult.setMarginStart(this, 6.dpToPx())
                    }
                )
            }
        }

        fun buildAdInfoIcon(): ImageView {
            return adInfoIconView.apply {
                AdViewUtils.clearBackground(this)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(R.drawable.adfit_catalog_template_ad_mark)
                contentDescription = resources.getString(
                    R.string.adfit_ad_info_icon_description
                )
            }
        }

        fun buildDataChargeMessage(): TextView {
            return TextView(context).apply {
                // Visibility is not set here; the factory's init and the playback listener decide
                // it.
                dataChargeMessageTextView = this
                includeFontPadding = false
                setSingleLine()
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                // Shadow alpha 102 of 255 is 40%, which keeps the white text legible over media.
                setShadowLayer(1f, 0f, 1f, Color.argb(102, 0, 0, 0))
                setText(R.string.adfit_str_message_for_data_charge_alert)
                setTextColor(Color.rgb(255, 255, 255))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }
        }

        fun buildHorizontalLine(): View {
            return View(context).apply {
                horizontalLine = this

                if (isDarkTheme) {
                    setBackgroundResource(R.color.adfit_native_ad_template_horizontal_line_dark)
                } else {
                    setBackgroundResource(R.color.adfit_native_ad_template_horizontal_line)
                }
            }
        }

        fun buildBottomPanel(): LinearLayout {
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                AdViewUtils.setPaddingAll(this, 10.dpToPx())

                // Zero width with weight 1 lets the title take all the space the CTA leaves, minus
                // the 20dp gap.
                addView(
                    buildTitleView(),
                    FocusAdResult.layoutParams(this, 0, WC, 1f).apply {
                        marginEnd = 20.dpToPx()
                    }
                )
                addView(
                    buildCallToActionLayout(),
                    FocusAdResult.layoutParams(this, WC, 25.dpToPx())
                )
            }
        }

        fun buildTitleView(): TextView {
            // The root's existing title view; its 15dip size here is later replaced by
            // applyScaledTextSizes.
            return titleTextView.apply {
                AdViewUtils.clearBackground(this)

                includeFontPadding = false
                setSingleLine()
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

                if (isDarkTheme) {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_native_ad_template_text_dark)
                } else {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_native_ad_template_text)
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

                // Text is set only in edit mode; at runtime the title keeps whatever text it
                // already had.
                if (isInEditMode) {
                    text = "일이삼사오육칠팔구십일이삼사오육칠팔구십일이삼사오"
                }
            }
        }

        fun buildCallToActionLayout(): FrameLayout {
            // The themed drawable sits on this wrapper, not on the button, whose own background is
            // made transparent below; 7dp horizontal padding frames the label.
            return FrameLayout(context).apply {
                callToActionButtonLayout = this

                if (isDarkTheme) {
                    setBackgroundResource(R.drawable.adfit_template2_cta_btn_dark)
                } else {
                    setBackgroundResource(R.drawable.adfit_template2_cta_btn)
                }
                setPadding(7f.dpToPx(), 0, 7f.dpToPx(), 0)

                addView(
                    buildCallToActionButton(),
                    FocusAdResult.layoutParams(this, WC, WC, Gravity.CENTER)
                )
            }
        }

        fun buildCallToActionButton(): Button {
            return callToActionButton.apply {
                AdViewUtils.clearBackground(this)
                includeFontPadding = false
                setSingleLine()
                maxLines = 1

                // Removing the state list animator drops the press elevation animation, and
                // zeroing both the TextView and View minimum sizes lets the button shrink to its
                // label within the 25dp row.
                stateListAnimator = null
                minWidth = 0
                minimumWidth = 0
                minHeight = 0
                minimumHeight = 0

                if (isDarkTheme) {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_native_ad_template_text_dark)
                } else {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_native_ad_template_text)
                }

                // Weight 500 with no italic; this Typeface.create overload exists only from API
                // 28.
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.5f)
                setBackgroundColor(Color.TRANSPARENT)
                AdViewUtils.setPaddingPx(this, 0)

                // The label text is set only in edit mode.
                if (isInEditMode) {
                    text = "알아보기"
                }
            }
        }

        companion object {
            /**
             * Short aliases for the match-parent and wrap-content layout constants used
             * throughout.
             */
            private const val FL = FrameLayout.LayoutParams.MATCH_PARENT
            private const val WC = FrameLayout.LayoutParams.WRAP_CONTENT
        }
    }
}
