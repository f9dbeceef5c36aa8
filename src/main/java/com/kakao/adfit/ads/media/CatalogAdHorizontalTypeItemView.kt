/*
 * Inflates a horizontal catalog-ad layout and connects its child views to the base item view's
 * title, price, sale-price, sale-percent and media slots. When an item is assigned, the base
 * setter first calls onItemChanged, which decides which price view carries which value and which
 * price views are shown. Only after that does the base setter write the texts into whichever views
 * are assigned. onMeasure adjusts the title's line spacing so a two-line title has a fixed
 * baseline gap, and onLayout then sets top margins from the title's line count and whether prices
 * are shown. Toggling isNightModeActivated swaps the text colors, the arrow icon and the
 * placeholder drawable between light and dark resources.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.ba.BannerAdView
import com.kakao.adfit.ads.media.CatalogAd.CatalogAdItem
import com.kakao.adfit.ads.media.widget.FrameMediaLayout
import com.kakao.adfit.util.AdViewUtils
import kotlin.math.ceil

/**
 * @brief CatalogAd 아이템을 가로형으로 표시하는 커스텀 뷰
 */
class CatalogAdHorizontalTypeItemView : CatalogAdItemView {

    /**
     * @brief 다크테마 적용 여부
     *
     * @see CatalogAdHorizontalTypeItemView.isNightModeActivated
     */
    private var nightMode: Boolean = false

    /**
     * @brief 다크테마 적용 여부
     *
     * @return 다크테마 적용 여부
     *
     * @see CatalogAdHorizontalTypeItemView.applyDarkTheme
     * @see CatalogAdHorizontalTypeItemView.applyLightTheme
     */
    @get:Keep
    var isNightModeActivated: Boolean
        get() = nightMode
        set(value) {
            // Colors are re-applied only on an actual change, and nightMode starts false, so
            // assigning false first does nothing and the inflated layout's colors stay.
            if (nightMode != value) {
                nightMode = value
                if (value) {
                    applyDarkTheme()
                } else {
                    applyLightTheme()
                }
            }
        }

    /**
     * @brief 화면 밀도 (dp 값을 픽셀로 변환하는 데 사용)
     */
    private val density = context.resources.displayMetrics.density

    /**
     * @brief CatalogAd.CatalogAdItem.image를 표시하는 부모 뷰
     *
     * @see R.id.imageFrameLayout
     */
    private val imageFrameLayout: FrameMediaLayout

    /**
     * @brief CatalogAd.CatalogAdItem.image를 표시하는 뷰
     *
     * @see R.id.mediaAdView
     */
    private val inflatedMediaAdView: MediaAdView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The layout is attached to this view, so every findViewById below finds its children.
        LayoutInflater.from(context).inflate(R.layout.adfit_catalog_ad_horizontal_type_item_view, this, true)
        imageFrameLayout = findViewById(R.id.imageFrameLayout)!!
        inflatedMediaAdView = imageFrameLayout.findViewById(R.id.mediaAdView)!!
        // Filling the base-class slots lets the base item setter write text into these views and
        // bind the image into them.
        mediaAdView = inflatedMediaAdView
        inflatedTitleTextView = findViewById(R.id.titleTextView)!!
        titleTextView = inflatedTitleTextView
        priceLayout = findViewById(R.id.priceLayout)!!
        inflatedSalePercentTextView = priceLayout.findViewById(R.id.salePercentTextView)!!
        firstPriceTextView = priceLayout.findViewById(R.id.firstPriceTextView)!!
        // When a sale exists, the second price view shows the original price, so it is drawn
        // struck through; OR keeps the other paint flags.
        secondPriceTextView = priceLayout.findViewById<TextView>(R.id.secondPriceTextView)!!.also { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        salePercentTextView = inflatedSalePercentTextView
        // This is the default mapping: the sale price goes in the first view and the original
        // price in the second; onItemChanged may remap it per item.
        priceTextView = secondPriceTextView
        salePriceTextView = firstPriceTextView
        arrowImageView = findViewById(R.id.arrowImageView)!!
        // nightMode is still false here because the setter has not run, so the light placeholder
        // is always chosen.
        emptyImageDrawable = if (nightMode) {
            resources.getDrawable(R.drawable.adfit_catalog_ad_template_empty_image_dark, null)
        } else {
            resources.getDrawable(R.drawable.adfit_catalog_ad_template_empty_image, null)
        }

        // Only in the layout editor is the theme taken from the view's night mode; when that is
        // false, the setter does nothing.
        if (isInEditMode) {
            val isNightMode = AdViewUtils.isNightMode(this)
            isNightModeActivated = isNightMode
        }
    }

    /**
     * @brief CatalogAd.CatalogAdItem.title을 표시하는 뷰
     *
     * @see R.id.titleTextView
     */
    private val inflatedTitleTextView: TextView

    /**
     * @brief CatalogAd.CatalogAdItem.price과 CatalogAd.CatalogAdItem.salePrice을 포함하는 상위 뷰
     *
     * @see R.id.priceLayout
     */
    private val priceLayout: LinearLayout

    /**
     * @brief CatalogAd.CatalogAdItem.salePercent을 표시하는 뷰
     *
     * @see R.id.salePercentTextView
     */
    private val inflatedSalePercentTextView: TextView

    /**
     * @brief CatalogAd.CatalogAdItem.salePrice을 표시하는 뷰
     *
     * @see R.id.firstPriceTextView
     */
    private val firstPriceTextView: TextView

    /**
     * @brief CatalogAd.CatalogAdItem.price을 표시하는 뷰
     *
     * @see R.id.secondPriceTextView
     */
    private val secondPriceTextView: TextView

    /**
     * @brief arrow 이미지를 표시하는 뷰
     *
     * @see R.id.arrowImageView
     */
    private val arrowImageView: ImageView

    /**
     * @brief 가격 정보 유무에 따라 가격 뷰의 표시 여부와 연결된 텍스트뷰를 바꾼다
     */
    override fun onItemChanged(oldItem: CatalogAdItem?, newItem: CatalogAdItem?) {
        // A null item leaves the mapping and visibilities as they were, and the base setter then
        // clears every text to empty.
        if (newItem != null) {
            val price = newItem.price
            // For example, price "10,000", salePrice "8,000" and salePercent "20%" show 8,000
            // first, 10,000 struck through and the percent; with a price alone, only the first
            // view shows it.
            if (!price.isNullOrEmpty()) {
                if (priceLayout.visibility != View.VISIBLE) {
                    priceLayout.visibility = View.VISIBLE
                }
                val salePrice = newItem.salePrice
                if (!salePrice.isNullOrEmpty()) {
                    this.salePriceTextView = firstPriceTextView
                    this.priceTextView = secondPriceTextView
                    secondPriceTextView.visibility = View.VISIBLE
                    val salePercent = newItem.salePercent
                    if (salePercent.isNullOrEmpty()) {
                        inflatedSalePercentTextView.visibility = View.GONE
                    } else {
                        inflatedSalePercentTextView.visibility = View.VISIBLE
                    }
                } else {
                    // Without this null, the base setter would write the empty sale price into
                    // firstPriceTextView after the price and blank it.
                    this.salePriceTextView = null
                    this.priceTextView = firstPriceTextView
                    secondPriceTextView.visibility = View.GONE
                    inflatedSalePercentTextView.visibility = View.GONE
                }
            } else {
                // With no price, neither price value is written anywhere and the whole row is
                // hidden.
                this.salePriceTextView = null
                this.priceTextView = null
                if (priceLayout.visibility == View.VISIBLE) {
                    priceLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Margins are skipped until the view has a positive height.
        val viewHeight = bottom - top
        if (viewHeight <= 0) return
        val priceViewVisibility = priceLayout.visibility == View.VISIBLE
        // The line count comes from the title's text layout after the superclass layout pass.
        val titleLineCnt = inflatedTitleTextView.lineCount
        if (priceViewVisibility) {
            if (titleLineCnt >= 2) {
                // Margins are given in dp and scaled by density; at density 2, a two-line title
                // with prices gets 45px and the price row 114px, passed with the first price
                // view's baseline.
                AdViewUtils.setTopMargin(inflatedTitleTextView, 22.5f * density)
                AdViewUtils.setTopMargin(priceLayout, 57f * density, firstPriceTextView.baseline)
            } else {
                AdViewUtils.setTopMargin(inflatedTitleTextView, 31.25f * density)
                AdViewUtils.setTopMargin(priceLayout, 48.25f * density, firstPriceTextView.baseline)
            }
        } else {
            if (titleLineCnt >= 2) {
                AdViewUtils.setTopMargin(inflatedTitleTextView, 30.25f * density)
            } else {
                AdViewUtils.setTopMargin(inflatedTitleTextView, 39.25f * density)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs only after a positive measure and once the title has a text layout.
        if (measuredHeight <= 0) return
        val layout = inflatedTitleTextView.layout ?: return
        if (layout.lineCount > 1) {
            // The target baseline gap is 17dp rounded up; at density 2.625 that is 45px, so a
            // current gap of 42 adds 3 to the line spacing.
            val desiredBaselineGap = ceil(17f * density).toInt()
            val currentBaselineGap = layout.getLineBaseline(1) - layout.getLineBaseline(0)
            val lineSpacingDelta = desiredBaselineGap - currentBaselineGap
            // The view is re-measured only when the gap differs, so that the new spacing reaches
            // the measured height; once the gap matches, the delta is 0 and no further pass runs.
            if (lineSpacingDelta != 0) {
                val newLineSpacing = inflatedTitleTextView.lineSpacingExtra + lineSpacingDelta
                inflatedTitleTextView.setLineSpacing(newLineSpacing, 1f)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * @brief 뷰를 라이트 테마 색상으로 설정하는 함수
     *
     * CatalogAd.CatalogAdItem.title, CatalogAd.CatalogAdItem.salePercent, CatalogAd.CatalogAdItem.salePrice의 텍스트뷰 색상을 변환하는 함수
     */
    private fun applyLightTheme() {
        // Only the title, sale-percent and first price views are recolored; the struck-through
        // second price view keeps its layout color.
        BannerAdView.setTextColor(inflatedTitleTextView, AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_text))
        BannerAdView.setTextColor(inflatedSalePercentTextView, AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_sale_percent))
        BannerAdView.setTextColor(firstPriceTextView, AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_text))

        arrowImageView.setImageResource(R.drawable.adfit_icon_catalog_arrow)

        // The base setter replaces the placeholder on the current image binding only while that
        // binding still shows the old placeholder, so a loaded image stays.
        emptyImageDrawable = AdViewUtils.getDrawable(this, R.drawable.adfit_catalog_ad_template_empty_image)

        if (isInEditMode) {
            // No image is loaded in the editor, so the placeholder is set on the main image view
            // directly.
            inflatedMediaAdView.mainImageView.setImageResource(R.drawable.adfit_catalog_ad_template_empty_image)
        }
    }

    /**
     * @brief 뷰를 다크테마 색상으로 설정하는 함수
     *
     * @see CatalogAdHorizontalTypeItemView.applyLightTheme
     * */
    private fun applyDarkTheme() {
        // This mirrors applyLightTheme on the same views, using the _dark resources.
        BannerAdView.setTextColor(inflatedTitleTextView, AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_text_dark))
        BannerAdView.setTextColor(inflatedSalePercentTextView, AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_sale_percent_dark))
        BannerAdView.setTextColor(firstPriceTextView, AdViewUtils.getColor(this, R.color.adfit_catalog_ad_template_text_dark))

        arrowImageView.setImageResource(R.drawable.adfit_icon_catalog_arrow_dark)

        emptyImageDrawable = AdViewUtils.getDrawable(this, R.drawable.adfit_catalog_ad_template_empty_image_dark)

        if (isInEditMode) {
            inflatedMediaAdView.mainImageView.setImageResource(R.drawable.adfit_catalog_ad_template_empty_image_dark)
        }
    }
}
