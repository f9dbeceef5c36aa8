package com.jalvania.trevi.ad.domain

import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

/**
 * The value of the first asset with the given role across all creatives, or "" when none has it.
 */
fun List<TreviCreative>.valueOfType(type: TreviBannerAdView.AssetValueType): String {
    forEach { creative ->
        creative.assets?.forEach { asset ->
            if (asset.type == type.name && asset.assetType == type.assetType) {
                return asset.value ?: ""
            }
        }
    }
    return ""
}
