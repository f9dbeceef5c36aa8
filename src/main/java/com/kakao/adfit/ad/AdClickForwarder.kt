package com.kakao.adfit.ad

import com.kakao.adfit.ads.talk.TalkNativeAdBinder

/**
 * Native Ad
 * 등록된 클릭 리스너를 위한 전달자.
 */
internal class AdClickForwarder(private val listener: () -> Unit) : TalkNativeAdBinder.AdClickListener {

    /**
     * Ignores the binder argument and calls the stored listener.
     */
    override fun onAdClicked(binder: TalkNativeAdBinder) {
        listener()
    }

}
