/*
 * Passes a clicked creative URL to the optional listener; the debug toast still shows when none is
 * set.
 */
package com.jalvania.trevi.ad.ui.view

// 크리에이티브 클릭 핸들러
private class CreativeClickHandler(
    private val clickListener: TreviBannerAdView.OnBannerClickListener?,
    private val view: TreviBannerAdView
) : (String) -> Unit {
    override fun invoke(linkUrl: String) {
        clickListener?.onClick(linkUrl)
        view.showToastForDebug("CLICK LOG SENT - clickUrl")
    }
}
