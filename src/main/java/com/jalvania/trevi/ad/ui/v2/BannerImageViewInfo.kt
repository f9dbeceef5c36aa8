/*
 * Read-only values for one image banner, every field defaulting to "" or -1; only dspContentId is
 * mutable, because the interface declares it var.
 */
package com.jalvania.trevi.ad.ui.v2

internal data class BannerImageViewInfo(
    val imageUrl: String = "",
    val mainTitle: String = "",
    val subTitle: String = "",
    override val description: String = "",
    override val ctaText: String = "",
    override val impType: Int = -1,
    override val landingUrl: String = "",
    override val ask: String = "",
    override var dspContentId: String = ""

): BannerBottomInfo {
}
