// Stand-in for the AdFit SDK's catalog layout strategy (com.kakao.adfit.ads.media.CatalogAdBinder):
// lays out the products of a catalog ad in a catalog ad view.
package com.kakao.adfit.ads.media

interface CatalogAdBinder {
    fun setCatalogAd(catalogAd: CatalogAd?) = setData(catalogAd)

    fun setDarkMode(darkMode: Boolean) = setNightMode(darkMode)

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {}

    fun canScrollHorizontally(direction: Int): Boolean = false

    fun setData(ad: CatalogAd?) {}

    fun setNightMode(enabled: Boolean) {}

    fun onScrollChanged(scrollX: Int, scrollY: Int) {}
}
