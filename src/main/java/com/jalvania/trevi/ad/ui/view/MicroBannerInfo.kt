/*
 * Mutable holder for one micro banner's image URLs, impType, reward, landing URL and creative ids.
 * Every field starts as an empty string or zero, so unset values read as blank and fail the image
 * checks.
 */
package com.jalvania.trevi.ad.ui.view

internal class MicroBannerInfo {
    var preImage: String = ""
    var postImage: String = ""

    var thumbnailImage: String = ""

    /**
     * CPC_DISPLAY = 39
     * CPM_PLAYABLE = 36
     * CPM_FULL_PLAYABLE = 37
     */
    var impType: Int = 0
    // ========================= reward ==========================
    var rewardUnit: String = ""
    var rewardAmount: Int = 0
    // ===========================================================

    var landingUrl: String = ""

    // ======================== creative =========================
    var dspContentId: String = ""
    var ask: String = ""
    // ===========================================================
}
