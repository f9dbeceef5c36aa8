package com.jalvania.trevi.ad.data

import android.content.Context
import com.jalvania.trevi.ad.util.isNetworkConnected
import com.jalvania.trevi.ad.util.isWifiConnected

/**
 * Options of a banner: how video plays, how much of it may be covered ([overlayAlpha]: views above
 * it with at least this alpha count as covering; -1 any), a key to keep a video's position across
 * re-binds ([keepStateHashCode], 0 for none) and its [bannerAppearance].
 */
data class BannerOptions(
    val autoPlayMode: AutoPlayMode = AutoPlayMode.WIFI,
    val overlayAlpha: Int = -1,
    val keepStateHashCode: Int = 0,
    val bannerAppearance: BannerAppearance? = null
) {
    /**
     * When a video banner starts by itself once half of it is on screen.
     */
    enum class AutoPlayMode {
        OFF,
        WIFI,
        LTE;

        fun isAvailableAutoPlay(context: Context): Boolean = when (this) {
            OFF -> false
            WIFI -> context.isWifiConnected
            LTE -> context.isNetworkConnected
        }
    }
}
