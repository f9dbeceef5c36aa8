/*
 * Data for the banner bottom info row; set() reads description, ctaText and landingUrl.
 */
package com.jalvania.trevi.ad.ui.v2

interface BannerBottomInfo {
    val description: String
    val ctaText: String
    val impType: Int
    val landingUrl: String
    val ask: String
    var dspContentId: String
}
