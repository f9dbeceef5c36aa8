/*
 * Shows a catalog ad item as an image, with an optional sale-percent badge over it and up to two
 * text lines below it. The views inflated in init are assigned to the inherited mediaAdView,
 * salePercentTextView, salePriceTextView, priceTextView and titleTextView properties.
 * onItemChanged then moves the title and price roles between the two text lines, depending on
 * which prices the new item has. onMeasure forces a 15dp baseline gap when the first line wraps,
 * and onLayout places the baselines at fixed dp offsets. Changing isNightModeActivated swaps the
 * text colors, the badge background and the empty-image drawable between light and dark resources.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.ba.BannerAdView
import com.kakao.adfit.ads.media.CatalogAd.CatalogAdItem
import com.kakao.adfit.ads.media.widget.FrameMediaLayout
import com.kakao.adfit.util.AdViewUtils
import kotlin.math.ceil

/**
 * 카탈로그 광고 아이템을 세로형으로 표시하는 뷰.
 *
 * @see CatalogAdItemView
 */
class CatalogAdVerticalTypeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CatalogAdItemView(context, attrs, defStyle) {

    /**
     * Display density, used to scale the dp constants in onMeasure and onLayout to pixels.
     */
    private val density: Float
    private val imageFrameLayout: FrameMediaLayout
    private val inflatedMediaAdView: MediaAdView
    private val salePercentLayout: FrameLayout
    private val inflatedSalePercentTextView: TextView
    private val firstLineTextView: TextView
    private val secondLineTextView: TextView

    /**
     * Only a real change re-themes the view, so assigning the current value does nothing. Because
     * the field starts false, the first assignment of false applies nothing, and the look comes
     * from the inflated layout until then.
     */
    var isNightModeActivated: Boolean = false
        set(value) {
            if (field == value)
                return
            field = value
            if (value) {
                applyDarkTheme()
            } else {
                applyLightTheme()
            }
        }

    init {
        val context = getContext()
        density = context.resources.displayMetrics.density

        // The view is attached to this root, so findViewById can find its children; each !! throws
        // if the layout lacks that id.
        LayoutInflater.from(context).inflate(R.layout.adfit_catalog_ad_vertical_type_item_view, this, true)
        imageFrameLayout = findViewById<FrameMediaLayout>(R.id.imageFrameLayout)!!
        inflatedMediaAdView = imageFrameLayout.findViewById<MediaAdView>(R.id.mediaAdView)!!
        salePercentLayout = imageFrameLayout.findViewById<FrameLayout>(R.id.salePercentLayout)!!
        inflatedSalePercentTextView = salePercentLayout.findViewById<TextView>(R.id.salePercentTextView)!!
        mediaAdView = inflatedMediaAdView
        salePercentTextView = inflatedSalePercentTextView

        firstLineTextView = findViewById<TextView>(R.id.firstLineTextView)!!
        // The second line starts struck through because its default role is the original price
        // shown under the sale price.
        secondLineTextView = findViewById<TextView>(R.id.secondLineTextView)!!.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // Default roles: the first line shows the sale price and the second line shows the
        // original price.
        salePriceTextView = firstLineTextView
        priceTextView = secondLineTextView

        // At this point isNightModeActivated still holds its initial false, so the light
        // empty-image drawable is chosen here.
        val emptyIconDrawable = if (isNightModeActivated) {
            context.resources.getDrawable(R.drawable.adfit_catalog_ad_template_empty_image_dark, null)
        } else {
            context.resources.getDrawable(R.drawable.adfit_catalog_ad_template_empty_image, null)
        }
        emptyImageDrawable = emptyIconDrawable

        // In the layout preview the night mode comes from AdViewUtils.isNightMode, and the setter
        // applies the dark theme when that is true.
        if (isInEditMode) {
            isNightModeActivated = AdViewUtils.isNightMode(this)
        }
    }

    /**
     * Picks one of three arrangements: no price puts only the title on a two-line first line; a
     * price without a sale price puts the bold price first and the title second; a sale price puts
     * it first and the struck-through original price second. A null item leaves the views as they
     * were.
     */
    override fun onItemChanged(old: CatalogAdItem?, new: CatalogAdItem?) {
        if (new == null) {
            return
        }
        val price = new.price
        if (price.isNullOrEmpty()) {
            // The visible second line marks that the view is not yet in title-only mode, so the
            // switch runs only once per change of arrangement.
            if (secondLineTextView.visibility == View.VISIBLE) {
                firstLineTextView.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.5f)
                    setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                    isSingleLine = false
                    maxLines = 2
                    // setLines(2) keeps the height at two lines even for a one-line title, so item
                    // heights match.
                    setLines(2)
                }
                titleTextView = firstLineTextView
                priceTextView = null
                salePriceTextView = null
                secondLineTextView.visibility = View.GONE
                salePercentLayout.visibility = View.GONE
            }
            return
        }
        // Undoes the title-only styling when an item with a price follows one without a price.
        if (secondLineTextView.visibility != View.VISIBLE) {
            firstLineTextView.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f)
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                isSingleLine = true
                maxLines = 1
            }
            secondLineTextView.visibility = View.VISIBLE
        }
        val salePrice = new.salePrice
        if (salePrice.isNullOrEmpty()) {
            // Comparing the current priceTextView skips the rearrangement when the previous item
            // had the same arrangement. For example, an item with price "10,000" and no sale price
            // shows 10,000 in bold on top, with the title unstruck below it.
            if (priceTextView != firstLineTextView) {
                priceTextView = firstLineTextView
                secondLineTextView.apply {
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                titleTextView = secondLineTextView
                salePriceTextView = null
                salePercentLayout.visibility = View.GONE
            }
        } else {
            // This is true when coming from the price-only arrangement, or from title-only mode
            // where priceTextView was set to null.
            if (priceTextView != secondLineTextView) {
                salePriceTextView = firstLineTextView
                secondLineTextView.apply {
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                priceTextView = secondLineTextView
                titleTextView = null
            }
            // The badge is updated for every item, even when the roles were already in place.
            salePercentLayout.setVisibility(if (new.salePercent.isNullOrEmpty()) View.GONE else View.VISIBLE)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Skips alignment while the view has no height.
        if (bottom - top <= 0) {
            return
        }
        if (salePercentLayout.visibility == View.VISIBLE) {
            // The offsets are dp constants turned into pixels; at density 2.0 this is 23.5px.
            val textSize = 11.75f * density
            AdViewUtils.alignBaseline(inflatedSalePercentTextView, textSize)
        }
        if (secondLineTextView.visibility == View.VISIBLE) {
            AdViewUtils.alignBaseline(firstLineTextView, 17.0f * density)
            AdViewUtils.alignBaseline(secondLineTextView, 32.0f * density)
        } else {
            AdViewUtils.alignBaseline(firstLineTextView,16.0f * density)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight <= 0) {
            return
        }
        // The layout is null before the text is laid out, and a single line needs no spacing fix,
        // so only a wrapped first line is adjusted.
        val layout = firstLineTextView.layout
        if (layout == null || layout.lineCount <= 1) {
            return
        }
        val text = firstLineTextView
        // Example: at density 2.75, 15dp is 41.25, rounded up to 42px; with a measured baseline
        // gap of 40px, 2px is added to the line spacing extra. A negative difference shrinks it.
        val lineHeight = ceil(15.0f * density).toInt()
        val currentLineHeight = layout.getLineBaseline(1) - layout.getLineBaseline(0)
        val spacings = lineHeight - currentLineHeight
        if (spacings != 0) {
            text.setLineSpacing(text.getLineSpacingExtra() + spacings, 1.0f)
            // Measures again so this view's size includes the changed line spacing.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Applies the light resources for the badge, both text lines and the empty image; in the
     * preview it also shows the empty image in the media view.
     */
    private fun applyLightTheme() {
        salePercentLayout.setBackgroundResource(R.drawable.adfit_shape_catalog_ad_sale_percent_background)

        BannerAdView.applyTextColor(
            firstLineTextView,
            AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_text)
        )
        BannerAdView.applyTextColor(
            secondLineTextView,
            AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_sub_text)
        )

        val emptyIconDrawable =
            AdViewUtils.getDrawable(this, R.drawable.adfit_catalog_ad_template_empty_image)
        emptyImageDrawable = emptyIconDrawable
        if (isInEditMode) {
            inflatedMediaAdView.mainImageView.setImageResource(R.drawable.adfit_catalog_ad_template_empty_image)
        }
    }

    /**
     * The dark counterpart of applyLightTheme, setting the same four things from the _dark
     * resources.
     */
    private fun applyDarkTheme() {
        salePercentLayout.setBackgroundResource(R.drawable.adfit_shape_catalog_ad_sale_percent_background_dark)

        BannerAdView.applyTextColor(
            firstLineTextView,
            AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_text_dark)
        )
        BannerAdView.applyTextColor(
            secondLineTextView,
            AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_sub_text_dark)
        )

        val emptyIconDrawable =
            AdViewUtils.getDrawable(this, R.drawable.adfit_catalog_ad_template_empty_image_dark)
        emptyImageDrawable = emptyIconDrawable
        if (isInEditMode) {
            inflatedMediaAdView.mainImageView.setImageResource(R.drawable.adfit_catalog_ad_template_empty_image_dark)
        }
    }
}
