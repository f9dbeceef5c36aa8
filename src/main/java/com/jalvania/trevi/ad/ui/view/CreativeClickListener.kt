package com.jalvania.trevi.ad.ui.view

import android.view.View

/**
 * Creative 클릭 이벤트를 처리하는 리스너 클래스.
 *
 * @property clicked 클릭 이벤트 발생 시 호출될 콜백 함수
 * @property url 클릭 시 이동할 URL
 * @property owner BindCreative 인스턴스
 */
private class CreativeClickListener(
    private val clicked: (url: String) -> Unit,
    private val url: String,
    private val owner: TreviBannerAdView.BindCreative
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The callback runs first, then the click tracking log for this creative, in the same
        // order as the banner listener.
        clicked(url)
        owner.sendClickTrackingLog()
    }
}
