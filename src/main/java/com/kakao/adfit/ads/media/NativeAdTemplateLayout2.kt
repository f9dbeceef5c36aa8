/*
 * Builds an ad template FrameLayout whose child views are created in code and handed to a
 * NativeAdLayout. A TemplateRenderer is chosen by catalogAdItemCount: NativeAdTemplatePresenter
 * for 1 or fewer, PairCatalogStrategy for 2 and CatalogTemplateHolder for more. Dark mode is
 * passed to the current renderer and recolors a GradientDrawable set as this view's background.
 * After each layout with nonzero height the renderer applies scaled text sizes, and horizontal
 * scroll checks ask the catalog view first.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.kakao.adfit.ads.R
import com.kakao.adfit.catalog.CatalogTemplateHolder
import com.kakao.adfit.catalog.NativeAdTemplatePresenter
import com.kakao.adfit.catalog.PairCatalogStrategy
import com.kakao.adfit.catalog.TemplateRenderer
import com.kakao.adfit.util.AdViewUtils
import java.lang.ref.WeakReference

class NativeAdTemplateLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The drawable is also this view's background, so it stays reachable while it remains the
     * background. updateBackgroundColor returns quietly if the reference has been cleared.
     */
    private val backgroundDrawableRef: WeakReference<GradientDrawable>

    /**
     * The setter runs on every assignment, even of the same value, and passes the flag to the
     * current renderer before recoloring.
     */
    var isDarkMode: Boolean = false
        set(value) {
            field = value
            catalogAdStrategy.setDarkTheme(value)
            updateBackgroundColor()
        }

    /**
     * For 1 or fewer the stored value is overwritten with 0. Setting 1 from 0 therefore stores 0,
     * a repeat of 1 passes the change check again, and the is-check keeps the presenter from being
     * rebuilt.
     */
    var catalogAdItemCount: Int = 0
        set(value) {
            if (field != value) {
                field = value

                when {
                    value <= 1 -> {
                        field = 0
                        if (catalogAdStrategy !is NativeAdTemplatePresenter) {
                            // Each outgoing renderer has its letterbox reset before it is
                            // replaced, and each new renderer takes the current dark mode.
                            catalogAdStrategy.resetLetterBox()
                            catalogAdStrategy = NativeAdTemplatePresenter(this, isDarkMode)

                            updateBackgroundColor()
                        }
                    }

                    value == 2 -> {
                        catalogAdStrategy.resetLetterBox()
                        // The change check ensures the previous count was not 2, so no pair
                        // strategy can be in place and a new one is always built.
                        catalogAdStrategy = PairCatalogStrategy(this, isDarkMode)

                        updateBackgroundColor()
                    }

                    else -> {
                        if (catalogAdStrategy !is CatalogTemplateHolder) {
                            catalogAdStrategy.resetLetterBox()
                            catalogAdStrategy = CatalogTemplateHolder(this, isDarkMode)

                            updateBackgroundColor()
                        }
                    }
                }
            }
        }

    /**
     * Assigned in init before any setter can run. Both setters read it and replace it.
     */
    private var catalogAdStrategy: TemplateRenderer

    val mediaAdView: MediaAdView
    val catalogAdView: CatalogAdView
    val profileNameTextView: TextView
    internal val profileIconImageView: NativeAdTemplate2ProfileIconView
    val adInfoIconView: ImageView
    val titleTextView: TextView
    val callToActionButton: Button

    val nativeAdLayout: NativeAdLayout

    private fun updateBackgroundColor() {
        val backgroundDrawable = backgroundDrawableRef.get() ?: return

        if (isDarkMode) {
            backgroundDrawable.setColor(
                AdViewUtils.getColor(this, R.color.adfit_native_ad_template_background_dark)
            )
        } else {
            backgroundDrawable.setColor(
                AdViewUtils.getColor(this, R.color.adfit_native_ad_template_background)
            )
        }
    }

    init {
        mediaAdView = MediaAdView(context)
        catalogAdView = CatalogAdView(context)
        profileNameTextView = TextView(context)
        profileIconImageView = NativeAdTemplate2ProfileIconView(context)
        adInfoIconView = ImageView(context)
        titleTextView = TextView(context)
        callToActionButton = Button(context)

        // The starting renderer matches the initial count of 0.
        catalogAdStrategy = NativeAdTemplatePresenter(this, isDarkMode)

        nativeAdLayout = NativeAdLayout(
            containerView = this,

            titleView = titleTextView,

            profileIconView = profileIconImageView,
            profileNameView = profileNameTextView,

            adInfoIconView = adInfoIconView,
            callToActionButton = callToActionButton,
            mediaAdView = mediaAdView,

            adInfoIconResIds = NativeAdLayout.ImageResIds(-1),

            catalogAdView = catalogAdView
        )

        // 배경색 설정하기
        backgroundDrawableRef = WeakReference(GradientDrawable().apply {
            // isDarkMode is still false at this point in init, so the light color is used here.
            if (isDarkMode) {
                setColor(AdViewUtils.getColor(this@NativeAdTemplateLayout2, R.color.adfit_native_ad_template_background_dark))
            } else {
                setColor(AdViewUtils.getColor(this@NativeAdTemplateLayout2, R.color.adfit_native_ad_template_background))
            }

            // Inside this apply block, background resolves to the FrameLayout's property, because
            // GradientDrawable has none. This installs the drawable as the view's background.
            background = this
        })

        if (isInEditMode) {
            // The setter already recolors and notifies the renderer, so the next call repeats the
            // same color.
            isDarkMode = AdViewUtils.isDarkMode(this)
            updateBackgroundColor()
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        // The catalog view counts only when it is attached, visible and able to scroll that way.
        // Otherwise the FrameLayout's own answer is used.
        if (catalogAdView.isAttachedToWindow &&
            catalogAdView.visibility == View.VISIBLE &&
            catalogAdView.canScrollHorizontally(direction)
        ) {
            return true
        }

        return super.canScrollHorizontally(direction)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Zero or negative height skips text scaling, because there is nothing to size against.
        if (bottom - top <= 0) {
            // 높이가 없으면 처리하지 않음
            return
        }

        // This runs after super.onLayout, so the children already have their positions when the
        // text sizes are scaled.
        catalogAdStrategy.applyScaledTextSizes()
    }
}
