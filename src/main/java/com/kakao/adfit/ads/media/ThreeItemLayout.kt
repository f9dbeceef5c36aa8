/*
 * Lays out exactly three catalog item views side by side in the container, one view per ad entry.
 * The views start with equal weighted widths. On each measure, the container width decides between
 * that stretched mode and a wide mode of fixed 92dp items, and layout is re-requested only when
 * the mode flips. Ad data and night mode are pushed straight to the three views.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import com.kakao.adfit.util.AdViewUtils
import com.kakao.adfit.util.DisplayUtils

internal class ThreeItemLayout(private val container: CatalogAdView) : CatalogAdBinder {

    private val context: Context = container.context
    private val items: List<CatalogAdVerticalTypeItemView>

    private var catalogAd: CatalogAd? = null
    private var nightMode: Boolean = false
    private var wideMode: Boolean = false

    init {
        AdViewUtils.prepareContainer(container)
        container.orientation = LinearLayout.HORIZONTAL
        items = List(3) { CatalogAdVerticalTypeItemView(context) }
        // The outer items get a 16dp edge margin and the middle one gets 10dp on both sides. Each
        // item starts at width 0 with weight 1, so all three take an equal share.
        items.forEachIndexed { index, itemView: CatalogAdVerticalTypeItemView ->
            val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            if (index == 1) {
                layoutParams.rightMargin = DisplayUtils.dpToPx(context, 10)
                layoutParams.leftMargin = layoutParams.rightMargin
            } else {
                val margin = DisplayUtils.dpToPx(context, 16)
                if (index == 0) {
                    layoutParams.leftMargin = margin
                } else {
                    layoutParams.rightMargin = margin
                }
            }
            container.addView(itemView, layoutParams)
        }
    }

    /**
     * Widths under 328dp are never wide. In landscape, 328dp or more is wide; in portrait, only
     * widths above 397dp are. For example, 360dp is wide in landscape but not in portrait.
     */
    private fun isWideWidth(width: Int): Boolean {
        val dp = DisplayUtils.pxToDp(context, width)
        if (dp < 328) {
            return false
        }
        return if (container.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            true
        } else {
            dp > 397
        }
    }

    override fun setCatalogAd(catalogAd: CatalogAd?) {
        if (this.catalogAd != catalogAd) {
            this.catalogAd = catalogAd
            // Views past the ad's size get null. A null ad leaves the views showing what they had.
            catalogAd?.let {
                items.forEachIndexed { index, itemView ->
                    itemView.item = it.getOrNull(index)
                }
            }
        }
    }

    override fun setDarkMode(darkMode: Boolean) {
        if (nightMode != darkMode) {
            nightMode = darkMode
            items.forEach { itemView ->
                itemView.isNightModeActivated = nightMode
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        // An unbounded or zero width gives no basis for choosing a mode.
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            return
        }
        val containerWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        if (containerWidth <= 0) {
            return
        }
        if (isWideWidth(containerWidth)) {
            if (!wideMode) {
                wideMode = true
                // Wide mode fixes each item at 92dp with no weight, so the items no longer stretch
                // to fill the container.
                val itemWidth = DisplayUtils.dpToPx(context, 92)
                items.forEach { item ->
                    applyItemWidth(item, itemWidth, 0f)
                }
                container.requestLayout()
            }
        } else if (wideMode) {
            wideMode = false
            // Items go back to zero width and weight 1, sharing the width equally.
            items.forEach { item ->
                applyItemWidth(item, 0, 1f)
            }
            container.requestLayout()
        }
    }

    private fun applyItemWidth(view: View, width: Int, weight: Float) {
        // The existing LinearLayout params are edited and then assigned back, so the view
        // registers the change.
        view.layoutParams = view.layoutParams.let { params ->
            val target = if (params is LinearLayout.LayoutParams) params else null
            target?.apply {
                this.width = width
                this.weight = weight
            }
            target
        }
    }
}
