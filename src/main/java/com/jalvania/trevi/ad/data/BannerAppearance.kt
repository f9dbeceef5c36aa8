package com.jalvania.trevi.ad.data

/**
 * How the host app wants its banners drawn: the colour mode, and text and stroke colours (colour
 * resource ids for light and dark) and the corner radius in dp. Null parts keep the module's own.
 */
data class BannerAppearance(
    val uiMode: UiMode? = null,
    val textColor: ColorIdSet? = null,
    val strokeColor: ColorIdSet? = null,
    val cornerRadius: Float? = null
)
