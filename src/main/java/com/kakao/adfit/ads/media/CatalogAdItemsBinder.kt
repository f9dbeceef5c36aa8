/*
 * Shows a catalog ad as two horizontal item views stacked in a vertical parent layout, with an
 * 8.5dp gap above the second. setData and setNightMode do nothing when given the value they
 * already hold, and scroll changes are ignored.
 */
package com.kakao.adfit.ads.media

import android.view.ViewGroup
import android.widget.LinearLayout
import com.kakao.adfit.util.AdViewUtils
import com.kakao.adfit.util.DisplayUtils
import kotlin.math.roundToInt

class CatalogAdItemsBinder(private val parentLayout: CatalogAdView) : CatalogAdBinder {

    private val itemViews: List<CatalogAdHorizontalTypeItemView>

    private var currentAd: CatalogAd? = null
    private var nightMode: Boolean = false

    init {
        AdViewUtils.setupLayout(parentLayout)

        parentLayout.orientation = LinearLayout.VERTICAL
        val context = parentLayout.context
        // Exactly two item views are made, so only the ad's entries at index 0 and 1 are ever
        // shown.
        itemViews = List(2) {
            CatalogAdHorizontalTypeItemView(context)
        }
        itemViews.forEachIndexed { i, catalogAdView ->
            parentLayout.addView(catalogAdView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only the second view gets a top margin, so the gap sits between the items and
                // not above the first.
                if (i == 1) {
                    topMargin = DisplayUtils.dpToPx(context, 8.5f).roundToInt()
                }
            })
        }
    }

    override fun setData(ad: CatalogAd?) {
        // An equal ad skips rebinding. A null ad is stored, but the item views keep whatever they
        // last showed.
        if (currentAd == ad) {
            return
        }
        currentAd = ad
        if (ad != null) {
            itemViews.forEachIndexed { i, it ->
                it.item = ad.getOrNull(i)
            }
        }
    }

    override fun setNightMode(enabled: Boolean) {
        if (nightMode == enabled) {
            return
        }
        nightMode = enabled
        itemViews.forEach {
            it.isNightModeActivated = enabled
        }
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int) {
        // Nothing to do.
    }
}
