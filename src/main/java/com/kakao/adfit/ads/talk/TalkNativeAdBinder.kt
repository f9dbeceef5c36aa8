package com.kakao.adfit.ads.talk

import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.media.AdFitVideoAutoPlayPolicy

/**
 * A layout finds its current binder through the container view's tag; see
 * TalkNativeAdLayout.binder.
 */
public interface TalkNativeAdBinder {

    /**
     * This is a single-method interface, so it can be given as a Kotlin lambda.
     */
    public fun interface AdClickListener {
        public fun onAdClicked(binder: TalkNativeAdBinder)
    }

    /**
     * 광고를 레이아웃에 바인딩합니다.
     *
     * @param lifecycle [Activity] 생명주기
     * @param layout 광고를 표시할 [TalkNativeAdLayout]
     */
    public fun bind(lifecycle: Lifecycle, layout: TalkNativeAdLayout)

    /**
     * 광고를 차단합니다.
     */
    public fun block()

    /**
     * 펼쳐진 광고 뷰를 닫습니다.
     */
    public fun closeExpandableAdView()

    /**
     * 바인딩을 해제합니다.
     */
    public fun unbind()

    /**
     * 광고 클릭 이벤트를 수신할 리스너를 설정합니다.
     */
    public fun setAdClickListener(listener: AdClickListener?)

    public fun getAdClickListener(): AdClickListener?

    /**
     * 광고 이벤트를 수신할 [OnPrivateAdEventListener]를 설정합니다.
     */
    public fun setPrivateAdEventListener(listener: OnPrivateAdEventListener?)

    public fun getPrivateAdEventListener(): OnPrivateAdEventListener?

    public fun setVideoAutoPlayPolicy(policy: AdFitVideoAutoPlayPolicy?)

    public fun getVideoAutoPlayPolicy(): AdFitVideoAutoPlayPolicy?

    public fun isBound(): Boolean

    public fun getFeedbackUrl(): String

    public fun getLayout(): TalkNativeAdLayout?
}
