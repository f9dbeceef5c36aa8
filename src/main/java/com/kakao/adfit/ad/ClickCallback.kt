/*
 * Calls AdCacheManager.markShown with its unit and ad ids on every event.
 */
package com.kakao.adfit.ad

import com.kakao.adfit.request.AdEvent

internal class ClickCallback(private val adUnitId: String, private val adId: String) : (AdEvent) -> Unit {
    override fun invoke(event: AdEvent) {
        AdCacheManager.markShown(adUnitId, adId)
    }
}
