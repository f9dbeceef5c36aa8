/*
 * Builds the catalog ad template inside a NativeAdTemplateLayout2 and then switches its colours
 * between light and dark themes. All construction happens in the private CatalogTemplateBuilder:
 * its init block creates a vertical content layout (header, catalog view, divider, footer). It
 * reuses the layout's existing views and stores the views it creates itself in lateinit fields.
 * The holder then copies those references and the starting theme, so every later theme or
 * text-size change reaches the same view instances that were placed in the layout. The builder and
 * the holder each set the colours, drawables and divider tints for both themes, so the two must be
 * edited together.
 */
package com.kakao.adfit.catalog

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.CatalogAdView
import com.kakao.adfit.ads.media.NativeAdTemplate2ProfileIconView
import com.kakao.adfit.ads.media.NativeAdTemplateLayout2
import com.kakao.adfit.util.AdViewUtils
import com.kakao.adfit.util.LayoutParamsUtils

/**
 * The primary constructor is private and takes a finished builder. The secondary constructor is
 * the only way in, so the builder's layout work always runs before any field here is read.
 */
internal class CatalogTemplateHolder private constructor(
    builder: CatalogTemplateBuilder,
) : TemplateRenderer {

    /**
     * Holds the last applied theme. It starts at the builder's theme, which the builder has
     * already rendered, so setDarkTheme can skip calls that ask for the current theme.
     */
    private var darkMode: Boolean
    /**
     * Multiplier used by applyScaledTextSizes, taken from the builder's density.
     */
    private val scale = builder.density

    /**
     * This field, horizontalLine and arrowImageView copy lateinit builder properties. Those
     * properties are set only when the builder's create functions run, so reading them here throws
     * if createContentLayout stops calling any of those functions.
     */
    private val recentlyViewedTextView: TextView = builder.recentlyViewedTextView
    private val catalogAdView: CatalogAdView = builder.catalogAdView
    private val profileIconView: NativeAdTemplate2ProfileIconView = builder.profileIconView
    private val profileNameTextView: TextView = builder.profileNameTextView
    private val horizontalLine: View = builder.horizontalLine
    private val arrowImageView: ImageView = builder.arrowImageView

    init {
        darkMode = builder.isDarkTheme
    }

    constructor(layout: NativeAdTemplateLayout2, darkTheme: Boolean) : this(
        CatalogTemplateBuilder(layout = layout, darkTheme = darkTheme),
    )


    /**
     * Returns early when the requested theme equals the stored one, so repeated calls do no view
     * work. Otherwise the flag is updated before the views are restyled.
     */
    override fun setDarkTheme(darkTheme: Boolean) {
        if (darkMode == darkTheme) {
            return
        }
        darkMode = darkTheme

        if (darkTheme) {
            applyDarkTheme()
        } else {
            applyLightTheme()
        }
    }

    /**
     * Detaches the change callback and then clears the ad. This leaves the catalog view empty with
     * no callback attached.
     */
    override fun resetLetterBox() {
        catalogAdView.onCatalogAdChanged = null
        catalogAdView.setCatalogAd(null)
    }

    /**
     * Sizes are multiplied by scale before being passed on; with a scale of 1.5 the header gets 30
     * and the profile name 27. These base values differ from the 14 and 11.5 dip sizes the builder
     * sets at creation.
     */
    override fun applyScaledTextSizes() {
        AdViewUtils.setTextSize(recentlyViewedTextView, 20f * scale)
        AdViewUtils.setTextSize(profileNameTextView, 18f * scale)
    }

    /**
     * Must match the light branches of the builder's create functions. The divider is black at
     * alpha 15 of 255.
     */
    private fun applyLightTheme() {
        AdViewUtils.setTextColorRes(recentlyViewedTextView, R.color.adfit_catalog_ad_template_text)
        AdViewUtils.setTextColorRes(profileNameTextView, R.color.adfit_catalog_ad_template_text)
        horizontalLine.setBackgroundColor(Color.argb(15, 0, 0, 0))
        arrowImageView.setImageResource(R.drawable.adfit_icon_catalog_arrow_small)
        profileIconView.setDarkMode(false)
        catalogAdView.setDarkMode(false)
    }

    /**
     * Dark counterpart of applyLightTheme; the divider becomes white at alpha 26 of 255.
     */
    private fun applyDarkTheme() {
        AdViewUtils.setTextColorRes(recentlyViewedTextView, R.color.adfit_catalog_ad_template_text_dark)
        AdViewUtils.setTextColorRes(profileNameTextView, R.color.adfit_catalog_ad_template_text_dark)
        arrowImageView.setImageResource(R.drawable.adfit_icon_catalog_arrow_small_dark)
        horizontalLine.setBackgroundColor(Color.argb(26, 255, 255, 255))
        profileIconView.setDarkMode(true)
        catalogAdView.setDarkMode(true)
    }

    /**
     * Creates every view in its init block. The properties that createContentLayout reads are
     * declared above that block, so they are already set when it runs; moving init above them
     * would leave them unset during construction.
     */
    private class CatalogTemplateBuilder(
        layout: NativeAdTemplateLayout2,
        darkTheme: Boolean,
    ) : TemplateRenderer.TemplateRendererBase(layout, darkTheme) {
        private val adInfoIconView = layout.adInfoIconView
        lateinit var recentlyViewedTextView: TextView
        val catalogAdView = layout.catalogAdView
        val profileIconView = layout.profileIconImageView
        val profileNameTextView = layout.profileNameTextView
        lateinit var horizontalLine: View
        lateinit var arrowImageView: ImageView

        init {
            AdViewUtils.checkView(layout)
            // The content fills the width, wraps its height and is centered.
            layout.addView(createContentLayout(), LayoutParamsUtils.createParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

        /**
         * Reuses the layout's own ad info view instead of creating one. It restyles that view as
         * the catalog ad mark and gives it an accessibility description.
         */
        fun createAdInfoIcon(): ImageView {
            val adInfoIconView = this.adInfoIconView
            AdViewUtils.checkView(adInfoIconView)

            with(adInfoIconView) {
                scaleType = ImageView.ScaleType.FIT_CENTER
                contentDescription = resources.getString(R.string.adfit_ad_info_icon_description)
                setImageResource(R.drawable.adfit_catalog_template_ad_mark)
            }

            return adInfoIconView
        }

        /**
         * Stores the new view in arrowImageView as it is built. The arrow is not focusable, and
         * its drawable follows the starting theme.
         */
        fun createArrowImageView(): ImageView {
            return ImageView(context).apply {
                arrowImageView = this
                isFocusable = false
                scaleType = ImageView.ScaleType.FIT_CENTER

                if (isDarkTheme) {
                    setImageResource(R.drawable.adfit_icon_catalog_arrow_small_dark)
                } else {
                    setImageResource(R.drawable.adfit_icon_catalog_arrow_small)
                }
            }
        }

        /**
         * Builds a horizontal row: an 18 by 18 dp profile icon, then the name, then a 12 by 12 dp
         * arrow. The name has width 0 and weight 1, so it takes all leftover width and a long name
         * ellipsizes instead of pushing the arrow out. Its 4 dp start margin separates it from the
         * icon.
         */
        fun createFooterLayout(): LinearLayout {
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(
                    configureProfileIconView(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = dpToPx(18),
                        height = dpToPx(18),
                    )
                )

                addView(
                    configureProfileNameTextView(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = 0,
                        height = ViewGroup.LayoutParams.MATCH_PARENT,
                        weight = 1f,
                    ).apply {
                        marginStart = dpToPx(4)
                    }
                )

                addView(
                    createArrowImageView(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = dpToPx(12),
                        height = dpToPx(12),
                    )
                )

            }
        }

        /**
         * Sets the catalog view to show three items in the starting theme.
         */
        fun configureCatalogAdView(): CatalogAdView {
            return catalogAdView.apply {
                AdViewUtils.checkView(this)
                setDarkMode(isDarkTheme)
                setItemCount(3)
            }
        }

        /**
         * Children stack in this order, and each create call also fills one of the builder's
         * lateinit references. Fixed vertical space adds up to 79 dp: 5 + 30 for the header, 3 +
         * 4.5 around the catalog view, 0.5 for the divider and 3 + 28 + 5 for the footer. The
         * catalog view's wrapped height comes on top of that.
         */
        fun createContentLayout(): LinearLayout {
            val linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(
                    createHeaderLayout(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = dpToPx(30),
                    ).apply {
                        topMargin = dpToPx(5)
                        LayoutParamsUtils.setHorizontalMargin(this, dpToPx(16))
                    }
                )
                addView(
                    configureCatalogAdView(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        topMargin = dpToPx(3)
                        // floatDpToPx is used because 4.5 dp is not a whole number.
                        bottomMargin = floatDpToPx(4.5f)
                    }
                )
                addView(
                    createHorizontalLine(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = floatDpToPx(.5f),
                    ).apply {
                        LayoutParamsUtils.setHorizontalMargin(this, dpToPx(16))
                    }
                )
                addView(
                    createFooterLayout(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = dpToPx(28),
                    ).apply {
                        topMargin = dpToPx(3)
                        bottomMargin = dpToPx(5)
                        LayoutParamsUtils.setHorizontalMargin(this, dpToPx(16))
                    }
                )
            }

            return linearLayout
        }

        /**
         * Stores itself in horizontalLine. Its tints match those in applyLightTheme and
         * applyDarkTheme.
         */
        fun createHorizontalLine(): View {
            return View(context).apply {
                horizontalLine = this
                if (isDarkTheme) {
                    setBackgroundColor(Color.argb(26, 255, 255, 255))
                } else {
                    setBackgroundColor(Color.argb(15, 0, 0, 0))
                }
            }
        }


        /**
         * Reconfigures the layout's existing profile icon view: it is excluded from accessibility,
         * fit-centred in its 18 dp box and given the starting theme.
         */
        fun configureProfileIconView(): NativeAdTemplate2ProfileIconView {
            return profileIconView.apply {
                AdViewUtils.checkView(this)
                setDarkMode(isDarkTheme)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        /**
         * Single line with end ellipsis and no font padding, centred vertically within the 28 dp
         * footer row. Colour follows the starting theme.
         */
        fun configureProfileNameTextView(): TextView {
            return profileNameTextView.apply {
                AdViewUtils.checkView(this)
                includeFontPadding = false
                isSingleLine = true
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                if (isDarkTheme) {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_catalog_ad_template_text_dark)
                } else {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_catalog_ad_template_text)
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.5f)

                // The fixed placeholder text is set only in the layout editor's preview; at run
                // time nothing here sets the text.
                if (isInEditMode) {
                    text = "일이삼사오육칠팔구십일이삼사오육칠팔구십"
                }
            }
        }

        /**
         * Assigns recentlyViewedTextView. The text is a single line, set in a weight-500 typeface
         * at 14 dip, with its string taken from resources.
         */
        fun createRecentlyViewedTextView(): TextView {
            return TextView(context).apply {
                recentlyViewedTextView = this
                includeFontPadding = false
                isSingleLine = true
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                if (isDarkTheme) {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_catalog_ad_template_text_dark)
                } else {
                    AdViewUtils.setTextColorRes(this, R.color.adfit_catalog_ad_template_text)
                }
                typeface = Typeface.create(Typeface.DEFAULT, 500, false)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setText(R.string.adfit_catalog_recently_viewed_products)
            }
        }

        /**
         * Header row: the title takes all spare width through weight 1, leaving a fixed 25 by 16
         * dp ad mark at the end.
         */
        fun createHeaderLayout(): LinearLayout {
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL

                addView(
                    createRecentlyViewedTextView(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = 0,
                        height = ViewGroup.LayoutParams.WRAP_CONTENT,
                        weight = 1f,
                    ),
                )
                addView(
                    createAdInfoIcon(),
                    LayoutParamsUtils.createLinearParams(
                        parent = this,
                        width = dpToPx(25),
                        height = dpToPx(16),
                    ),
                )
            }
        }
    }
}
