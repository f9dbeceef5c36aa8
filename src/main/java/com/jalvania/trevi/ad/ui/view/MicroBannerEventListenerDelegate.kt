package com.jalvania.trevi.ad.ui.view

/**
 * 마이크로 배너 이벤트를 위임하는 리스너 클래스.
 *
 * @property listener 실제 이벤트를 처리할 리스너
 * @property banner BindMicroBanner 인스턴스
 */
private class MicroBannerEventListenerDelegate(
    private val listener: MicroBannerEventListener,
    private val banner: TreviBannerAdView.BindMicroBanner
) : MicroBannerEventListener {
    override fun onReady() {
        listener.onReady()
    }

    override fun onFailed() {
        listener.onFailed()
    }

    override fun onDismiss() {
        listener.onDismiss()
    }

    /**
     * Only onClick and onCpcClick send a click tracking log, each after the wrapped listener
     * returns. The other events are only forwarded.
     */
    override fun onClick(url: String) {
        listener.onClick(url)
        banner.sendClickTrackingLog()
    }

    override fun onCpcClick(ask: String) {
        listener.onCpcClick(ask)
        banner.sendClickTrackingLog()
    }

    override fun onCpcError(message: String) {
        listener.onCpcError(message)
    }
}
