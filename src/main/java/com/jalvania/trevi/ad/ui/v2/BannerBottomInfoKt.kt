/*
 * Fills a banner's bottom info binding from a BannerBottomInfo and colors it. set first applies
 * colors through setBottomInfoUI, then writes the description and CTA text and makes the CTA
 * button call clickListener with the landing URL. setBottomInfoUI decides between dark and light,
 * then takes text and stroke color resources from the appearance, falling back to the built-in
 * white, black or stroke colors.
 */
@file:JvmName("BannerBottomInfoKt")

package com.jalvania.trevi.ad.ui.v2

import com.jalvania.trevi.ad.R
import com.jalvania.trevi.ad.data.BannerAppearance
import com.jalvania.trevi.ad.data.UiMode
import com.jalvania.trevi.ad.databinding.TreviBannerBottomInfoBinding
import com.jalvania.trevi.ad.util.corner
import com.jalvania.trevi.ad.util.isSystemDarkMode

internal fun TreviBannerBottomInfoBinding.set(
    data: BannerBottomInfo,
    isDarkStatic: Boolean,
    bannerAppearance: BannerAppearance? = null,
    clickListener: (landingUrl: String) -> Unit
) {
    setBottomInfoUI(isDarkStatic, bannerAppearance)
    playerDescription.text = data.description
    playerLinkButton.text = data.ctaText
    playerLinkButton.setOnClickListener {
        clickListener(data.landingUrl)
    }
}

internal fun TreviBannerBottomInfoBinding.setBottomInfoUI(isDarkStatic: Boolean, bannerAppearance: BannerAppearance?) {
    val uiMode = bannerAppearance?.uiMode ?: UiMode.SYSTEM
    // Since && binds tighter than ||, the result is dark when isDarkStatic is set, when the mode
    // is DARK, or when the mode is SYSTEM and the system is in dark mode; for example, LIGHT with
    // isDarkStatic false is always light.
    val isDark =  isDarkStatic || uiMode == UiMode.DARK || uiMode == UiMode.SYSTEM && root.isSystemDarkMode()
    val textColor = if (isDark) {
        // An appearance without a textColor for the chosen mode falls back to the same default as
        // having no appearance at all.
        if (bannerAppearance != null) {
            bannerAppearance.textColor?.darkMode ?: R.color.trevi_white
        } else R.color.trevi_white
    } else {
        if (bannerAppearance != null) {
            bannerAppearance.textColor?.lightMode ?: R.color.trevi_black
        } else R.color.trevi_black
    }
    playerDescription.setTextColor(playerDescription.context.getColor(textColor))
    val strokeColor =
        playerLinkButton.context.getColor(
            if (isDark) {
                if (bannerAppearance != null) bannerAppearance.strokeColor?.darkMode ?: R.color.trevi_banner_stroke_color_dark
                else R.color.trevi_banner_stroke_color_dark
            } else {
                if (bannerAppearance != null) {
                    bannerAppearance.strokeColor?.lightMode ?: R.color.trevi_banner_stroke_color
                } else {
                    R.color.trevi_banner_stroke_color
                }
            }
        )

    playerLinkButton.corner(5f, strokeColor)
    playerLinkButton.setTextColor(
        playerLinkButton.context.getColor(textColor)
    )
}
