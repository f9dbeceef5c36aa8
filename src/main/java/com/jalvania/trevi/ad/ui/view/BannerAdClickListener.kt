package com.jalvania.trevi.ad.ui.view

import android.view.View

/**
 * 배너 광고 클릭 이벤트를 처리하는 리스너 클래스.
 *
 * @property clicked 클릭 이벤트 발생 시 호출될 콜백 함수
 * @property url 클릭 시 이동할 URL
 * @property owner BindBannerAd 인스턴스
 */
private class BannerAdClickListener(
    private val clicked: (url: String) -> Unit,
    private val url: String,
    private val owner: TreviBannerAdView.BindBannerAd
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The callback runs before the click tracking log, so an exception thrown by the callback
        // skips the log.
        clicked(url)
        owner.sendClickTrackingLog()
    }
}
