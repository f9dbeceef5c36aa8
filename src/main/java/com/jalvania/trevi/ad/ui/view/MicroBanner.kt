/*
 * Turns a list of creatives into one MicroBannerInfo and checks it against its impType. Scalar
 * values come from the first creative, while image URLs are gathered from each creative's first
 * IMAGE asset. The validity checks then require the images that each impType needs.
 */
package com.jalvania.trevi.ad.ui.view

import com.jalvania.trevi.ad.domain.TreviAdInfo
import com.jalvania.trevi.ad.domain.TreviAdReward
import com.jalvania.trevi.ad.domain.TreviApply
import com.jalvania.trevi.ad.domain.TreviAsset
import com.jalvania.trevi.ad.domain.TreviCreative

import kotlin.text.isBlank

/**
 * CPC_DISPLAY = 39
 * CPM_PLAYABLE = 36
 * CPM_FULL_PLAYABLE = 37
 */

internal fun List<TreviCreative>.createMicroBannerInfo(): MicroBannerInfo? {
    // An empty list gives null rather than a blank info.
    if (this.isEmpty()) return null
    val microBannerInfo = MicroBannerInfo()
    this[0]?.let {
        microBannerInfo.impType = it.impType
        microBannerInfo.rewardUnit = it.adReward?.rewardUnit ?: ""
        microBannerInfo.rewardAmount = it.adReward?.rewardAmount ?: 0
        microBannerInfo.landingUrl = it.landingUrl ?: ""
        microBannerInfo.dspContentId = it.adInfo?.dspContentId ?: ""
        microBannerInfo.ask = it.apply?.ask ?: ""
    }
    // Only the first asset of each creative counts. A later creative with the same type overwrites
    // the earlier URL, and unknown types are ignored.
    forEach { creative ->
        creative.assets?.firstOrNull()?.let { asset ->
            if ("IMAGE" == asset.assetType) {
                val value = asset.value ?: ""
                when (asset.type) {
                    "PRE_IMAGE" -> microBannerInfo.preImage = value
                    "POST_IMAGE" -> microBannerInfo.postImage = value
                    "THUMBNAIL_IMAGE" -> microBannerInfo.thumbnailImage = value
                }
            }
        }
    }
    return microBannerInfo
}

internal fun MicroBannerInfo.isCpcValid(): Boolean {
    // Whitespace-only URLs count as missing.
    return !thumbnailImage.isBlank() &&
            !preImage.isBlank() &&
            !postImage.isBlank()
}

internal fun MicroBannerInfo.isCpmOrCptValid(): Boolean {
    return !thumbnailImage.isBlank() &&
            !postImage.isBlank()
}

internal fun MicroBannerInfo.isCpcImpType(): Boolean {
    return impType == 39 // CPC_DISPLAY
}

internal fun MicroBannerInfo.isCpmOrCptImpType(): Boolean {
    return impType == 37 || // CPM_FULL_PLAYABLE
            impType == 36 // CPM_PLAYABLE
}
