package com.jalvania.trevi.ad.domain

/**
 * One part of a creative: an image, a text or a video. [assetType] is the kind ("IMAGE", "TEXT",
 * "VIDEO"), [type] its role (MAIN_IMAGE, CTA_TEXT, ...), [value] the URL or text.
 */
data class TreviAsset(
    val assetType: String? = null,
    val type: String? = null,
    val value: String? = null,
    val width: Int = 0,
    val height: Int = 0
)
