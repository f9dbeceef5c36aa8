// Stand-in for the AdFit SDK's catalog ad (com.kakao.adfit.ads.media.CatalogAd): the products of a
// catalog ad, each shown in a catalog item view.
package com.kakao.adfit.ads.media

import com.kakao.adfit.ad.NativeAd
import com.kakao.adfit.core.ViewDelegate
import com.kakao.adfit.util.AdDisposable

class CatalogAd(
    val title: String?,
    val description: String?,
    items: List<CatalogAd.CatalogAdItem>,
    private val adId: String? = null
) : List<CatalogAd.CatalogAdItem> by items {

    /** The id of the ad the products belong to. */
    fun getAdId(): String? = adId

    /** One product; [bind] tracks its view's impressions and clicks until disposed. */
    abstract class CatalogAdItem(item: NativeAd.Data.Content) {
        val title: CharSequence? = item.title
        val body: CharSequence? = item.body
        val price: CharSequence? = item.price
        val salePrice: CharSequence? = item.salePrice
        val salePercent: CharSequence? = item.salePercent
        val image: NativeAd.VideoSourceInfo? = item.image

        abstract fun bind(v: CatalogAdItemView, viewDelegate: ViewDelegate): AdDisposable
    }
}
