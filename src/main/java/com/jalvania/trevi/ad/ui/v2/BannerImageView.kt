package com.jalvania.trevi.ad.ui.v2

import android.content.Context
import com.jalvania.trevi.ad.data.BannerAppearance
import com.jalvania.trevi.ad.databinding.TreviBannerImageViewBinding
import com.jalvania.trevi.ad.util.GlideUtils
import com.jalvania.trevi.ad.util.setRootViewUI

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
        // Taps on the banner body and on the CTA button both reach clickListener with the same
        // landingUrl.
        binding.root.setOnClickListener {
            clickListener(imageInfo.landingUrl)
        }
    }

    /**
     * Reapplies the theme colors only, without reloading the image or resetting the text and
     * listeners.
     */
    fun setRootViewUI() {
        binding.root.setRootViewUI(isDarkStatic, bannerAppearance)
    }

    fun setBottomInfoUI() {
        binding.bottomInfo.setBottomInfoUI(isDarkStatic, bannerAppearance)
    }

    fun destroyView() {
    }
}
