/*
 * Passes a clicked link URL to the optional listener; the debug toast still shows when none is
 * set.
 */
package com.jalvania.trevi.ad.ui.view

// 배너 광고 클릭 핸들러
private class BannerAdClickHandler(
    private val clickListener: TreviBannerAdView.OnBannerClickListener?,
    private val view: TreviBannerAdView
) : (String) -> Unit {
    override fun invoke(linkUrl: String) {
        clickListener?.onClick(linkUrl)
        view.showToastForDebug("CLICK LOG SENT - askClick")
    }
}
