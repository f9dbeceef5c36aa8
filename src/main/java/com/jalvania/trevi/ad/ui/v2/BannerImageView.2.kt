package com.jalvania.trevi.ad.ui.v2

import com.jalvania.trevi.ad.domain.TreviCreative
import com.jalvania.trevi.ad.domain.valueOfType
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

/**
 * Returns null for an empty list. Only the first creative supplies impType and the landing, ask
 * and dspContentId fields, while assets are looked up across the whole list.
 */
internal fun List<TreviCreative>.createBannerImageInfo(): BannerImageViewInfo? {
    var returnData: BannerImageViewInfo? = null
    if (isEmpty()) {
        /** Error */
    } else {
        val creative = get(0)
        val impType = creative.impType
        // A missing landingUrl, ask or dspContentId becomes an empty string, never null.
        val landingUrl = creative.landingUrl ?: ""
        val ask = creative.apply?.ask ?: ""
        val dspContentId = creative.adInfo?.dspContentId ?: ""
        val mainImage = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_IMAGE)
        val mainTitle = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_TITLE)
        val subTitle = this.valueOfType(TreviBannerAdView.AssetValueType.SUB_TITLE)
        val description = this.valueOfType(TreviBannerAdView.AssetValueType.DESCRIPTION)
        val ctaText = this.valueOfType(TreviBannerAdView.AssetValueType.CTA_TEXT)

        returnData = BannerImageViewInfo(
            mainImage = mainImage,
            mainTitle = mainTitle,
            subTitle = subTitle,
            description = description,
            ctaText = ctaText,
            impType = impType,
            landingUrl = landingUrl,
            ask = ask,
            dspContentId = dspContentId,
        )
    }
    return returnData
}
