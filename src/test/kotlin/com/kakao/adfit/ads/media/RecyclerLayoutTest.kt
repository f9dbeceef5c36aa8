/*
 * Checks that RecyclerLayout puts a RecyclerView into a CatalogAdView for a CatalogAd, and that
 * clearing the ad with null leaves that list with no children.
 */
package com.kakao.adfit.ads.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kakao.adfit.ad.NativeAd
import com.kakao.adfit.util.AdDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecyclerLayoutTest {

    @Test
    fun adReplacedByNoAdEmptiesTheList() {
        val container = CatalogAdView(RuntimeEnvironment.getApplication())
        val layout = RecyclerLayout(container)
        // Builds ten catalog items whose bind returns an empty disposable, so binding touches no
        // view.
        val items = (1..10).map {
            object : CatalogAd.CatalogAdItem(NativeAd.Data.Content("item $it", null, null, null, null, null, null)) {
                override fun bind(v: CatalogAdItemView, viewDelegate: com.kakao.adfit.core.ViewDelegate) = AdDisposable.empty()
            }
        }
        layout.setCatalogAd(CatalogAd("catalog", null, items, "ad-1"))
        // The list is expected to be the container's first child.
        val list = container.getChildAt(0) as RecyclerView
        // Measuring and laying out at 600 by 400 gives the list room to lay out children before
        // the ad is cleared.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 400)

        layout.setCatalogAd(null)
        // The scroll forces a layout pass. With the ad gone, that pass creates no child views.
        list.scrollBy(2000, 0)
        assertEquals(0, list.childCount)
    }
}
