/*
 * Builds a banner made of one image plus a bottom info row. createView loads imageInfo.imageUrl
 * into the image view through GlideUtils, fills the bottom info, and makes both the whole root and
 * the CTA button call clickListener with the same landing URL. setRootViewUI and setBottomInfoUI
 * apply the colors again using the stored dark flag and appearance. createBannerImageInfo turns a
 * list of creatives into the BannerImageViewInfo that this class reads.
 */
package com.jalvania.trevi.ad.ui.v2

import android.content.Context
import com.jalvania.trevi.ad.data.BannerAppearance
import com.jalvania.trevi.ad.databinding.TreviBannerImageViewBinding
import com.jalvania.trevi.ad.util.GlideUtils
import com.jalvania.trevi.ad.util.setRootViewUI
import com.jalvania.trevi.ad.domain.TreviCreative
import com.jalvania.trevi.ad.domain.valueOfType
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

internal class BannerImageView(
    private val context: Context,
    private val binding: TreviBannerImageViewBinding,
    private val imageInfo: BannerImageViewInfo,
    private val isDarkStatic: Boolean,
    private val bannerAppearance: BannerAppearance? = null,
    private val clickListener: (landingUrl:String) -> Unit
) {
    fun createView() {
        GlideUtils.load(
            binding.bannerImageView,
            imageInfo.imageUrl
        )
        binding.bottomInfo.set(imageInfo, isDarkStatic, bannerAppearance, clickListener)
        // A click anywhere on the root opens the same landing URL as the CTA button.
        binding.root.setOnClickListener {
            clickListener(imageInfo.landingUrl)
        }
    }

    fun setRootViewUI() {
        binding.root.setRootViewUI(isDarkStatic, bannerAppearance)
    }

    fun setBottomInfoUI() {
        binding.bottomInfo.setBottomInfoUI(isDarkStatic, bannerAppearance)
    }

    fun destroyView() {
    }
}

/**
 * Returns null for an empty list. The ad-level fields (impType, landing URL, ask, dspContentId)
 * come only from the first creative, with null values turned into "", while asset values are
 * looked up across the whole list by valueOfType.
 */
internal fun List<TreviCreative>.createBannerImageInfo(): BannerImageViewInfo? {
    var returnData: BannerImageViewInfo? = null
    if (isEmpty()) {
        /** Error */
    } else {
        val creative = get(0)
        val impType = creative.impType
        val landingUrl = creative.landingUrl ?: ""
        val ask = creative.apply?.ask ?: ""
        val dspContentId = creative.adInfo?.dspContentId ?: ""
        val mainImage = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_IMAGE)
        val mainTitle = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_TITLE)
        val subTitle = this.valueOfType(TreviBannerAdView.AssetValueType.SUB_TITLE)
        val description = this.valueOfType(TreviBannerAdView.AssetValueType.DESCRIPTION)
        val ctaText = this.valueOfType(TreviBannerAdView.AssetValueType.CTA_TEXT)

        returnData = BannerImageViewInfo(
            imageUrl = mainImage,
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
