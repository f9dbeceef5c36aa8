/*
 * Video and thumbnail URLs plus the BannerBottomInfo fields for one banner video; strings default
 * empty, impType -1.
 */
package com.jalvania.trevi.ad.ui.v2

data class BannerVideoViewInfo(
    val videoUrl: String = "",
    val thumbnailUrl: String = "",
    override val description: String = "",
    override val ctaText: String = "",
    override val impType: Int = -1,
    override val landingUrl: String = "",
    override val ask: String = "",
    override var dspContentId: String = "",
) : BannerBottomInfo
