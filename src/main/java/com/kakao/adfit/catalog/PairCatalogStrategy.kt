package com.kakao.adfit.catalog

import com.kakao.adfit.ads.media.NativeAdTemplateLayout2

/**
 * The template of a two-product catalog ad: the catalog template, whose catalog view lays out two
 * products by itself.
 */
internal class PairCatalogStrategy(layout: NativeAdTemplateLayout2, darkTheme: Boolean) :
    TemplateRenderer by CatalogTemplateHolder(layout, darkTheme)
