/*
 * Ties one NativeAd to at most one NativeAdLayout at a time. Every bind overload ends in
 * bindLayout, which detaches this binder from its old layout and the layout from its old binder.
 * It then creates a NativeAdViewBinder holding the layout, lifecycle, ad and image loader, and
 * unbind disposes that binder. The constructor's lifecycle is held weakly and is used by the
 * overloads without a lifecycle argument. Binding is refused when the lifecycle is gone or
 * DESTROYED.
 */
package com.kakao.adfit.ads.media

import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ad.ImageLoader2
import com.kakao.adfit.ad.NativeAd
import com.kakao.adfit.ad.NativeAdViewBinder
import com.kakao.adfit.ads.OnLandingUrlOpenListener
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.util.AdLogger
import java.lang.ref.WeakReference

class NativeAdBinder internal constructor(
    lifecycle: Lifecycle,
    private val nativeAd: NativeAd,
    private val imageContainer: ImageLoader2,
) {

    /**
     * 개인화 광고 이벤트 리스너
     */
    var privateAdEventListener: OnPrivateAdEventListener? = null

    /**
     * 광고 랜딩 URL 열기 이벤트 수신 리스너
     */
    var landingUrlLoadListener: OnLandingUrlOpenListener? = null

    /**
     * 광고 클릭 이벤트 리스너
     */
    var adClickListener : AdClickListener? = null

    /**
     * 바인딩된 광고 레이아웃
     */
    val layout: NativeAdLayout?
        get() = layoutBinding?.layout

    /**
     * A weak reference, so this binder does not keep the lifecycle reachable; get() may return
     * null, which bindLayout treats as destroyed.
     */
    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)
    /**
     * Appending hashCode tells apart binders for the same ad in log lines.
     */
    internal val name: String = nativeAd.name + "@" + hashCode()

    internal val index: Int = nativeAd.index

    val mediaType: Int = nativeAd.mediaType

    // 동영상 광고일 때만 재생 정책을 가진다
    val videoPlayPolicy: NativeAdVideoPlayPolicy? = if (mediaType == 2) {
        NativeAdVideoPlayPolicy()
    } else {
        null
    }

    val isBound: Boolean
        get() = layoutBinding != null

    /**
     * Zero when the ad has no catalog items.
     */
    val catalogAdItemCount: Int = nativeAd.catalogItems?.size ?: 0

    /**
     * DSP 식별자
     */
    val dspId: String = nativeAd.dspId

    /**
     * 리뷰 식별자
     */
    val reviewId: String = nativeAd.reviewId

    /**
     * 디스플레이 URL
     */
    val displayUrl = nativeAd.displayUrl

    val keywords = nativeAd.keywords
    val feedbackUrl = nativeAd.feedbackUrl

    init {
        AdLogger.debug("$name is created.")
    }

    /**
     * Non-null exactly while bound; isBound and layout are derived from it.
     */
    private var layoutBinding: NativeAdViewBinder? = null

    private fun bindLayout(view: NativeAdLayout, lifecycle: Lifecycle?) {
        // Binding the same pair again only logs a warning and changes nothing.
        if (isBound && layout == view && view.binder == this) {
            AdLogger.warn("$name is already bound. [layout = ${view.name}]")
            return
        }
        if (lifecycle == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AdLogger.error("$name lifecycle owner is destroyed.")
            return
        }

        // Both old links are cleared before the new one is made, so neither this binder nor the
        // layout keeps a stale NativeAdViewBinder.
        unbind()
        view.binder?.unbind()
        view.binder = this
        view.adUnitId = nativeAd.adUnitId
        layoutBinding = NativeAdViewBinder(
            binder = this,
            layout = view,
            lifecycle = lifecycle,
            ad = nativeAd,
            imageContainer = imageContainer
        )
        AdLogger.debug("$name is bound. [layout = ${view.name}]")
    }

    /**
     * 광고 아이템을 차단한다
     */
    fun block() {
        // Blocking reports the event only and does not unbind the layout.
        nativeAd.eventTracker.blockEvent.handle(null)
        AdLogger.debug("${this.name} is blocked.")
    }

    /**
     * 광고 아이템을 [NativeAdLayout]에 데이터 바인딩한다.
     */
    fun bind(layout: NativeAdLayout) {
        // Uses the weakly held constructor lifecycle; if it has been collected, bindLayout logs an
        // error and does not bind.
        bindLayout(layout, lifecycleRef.get())
    }

    fun bind(layout: NativeAdLayout, lifecycle: Lifecycle) {
        bindLayout(layout, lifecycle)
    }

    fun bind(layout: NativeAdTemplateLayout) {
        bind(layout.nativeAdLayout)
    }

    fun bind(layout: NativeAdTemplateLayout, lifecycle: Lifecycle) {
        bind(layout.nativeAdLayout, lifecycle)
    }

    fun bind(layout: NativeAdTemplateLayout2) {
        // The template is given the catalog item count before its inner layout is bound.
        layout.catalogAdItemCount = catalogAdItemCount
        bind(layout.nativeAdLayout)
    }

    fun bind(layout: NativeAdTemplateLayout2, lifecycle: Lifecycle) {
        layout.catalogAdItemCount = catalogAdItemCount
        bind(layout.nativeAdLayout, lifecycle)
    }

    /**
     * 광고 아이템 바인딩을 해제한다.
     */
    fun unbind() {
        // Calling this while not bound does nothing. The field is cleared before dispose, and the
        // layout's back-reference is removed too.
        val contents = layoutBinding ?: return
        layoutBinding = null
        contents.layout.binder = null
        contents.dispose()
        AdLogger.debug("$name is unbound. [layout = ${contents.layout.name}]")
    }

    /**
     * A fun interface, so a Kotlin lambda can be assigned to adClickListener.
     */
    fun interface AdClickListener {
        fun onAdClicked(binder: NativeAdBinder)
    }
}
