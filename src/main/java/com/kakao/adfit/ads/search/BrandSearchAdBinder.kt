package com.kakao.adfit.ads.search

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle

import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.nativead.BrandSearchAdBinding
import com.kakao.adfit.nativead.BrandSearchAdInfoImpl
import com.kakao.adfit.nativead.NativeAd
import com.kakao.adfit.nativead.NativeAdRenderer
import com.kakao.adfit.util.Logger
import com.kakao.adfit.util.PublicApi

import java.lang.ref.WeakReference

/**
 * 브랜드 검색형 광고 데이터에 광고 화면을 그려주는 Binder 입니다.
 *
 * @param context 광고가 노출되는 [Activity] 또는 [Fragment] 의 [Context]
 * @param lifecycle 광고를 사용할 [Activity] 또는 [Fragment] 의 생명주기 [Lifecycle]
 *
 * [lifecycle] 이 파괴된 상태에서는 광고를 바인딩하지 않습니다.
 * 하나의 [BrandSearchAdBinder] 는 한 번에 하나의 [BrandSearchAdLayout] 에만 바인딩됩니다.
 */
@PublicApi
class BrandSearchAdBinder(
    context: Context,
    lifecycle: Lifecycle,
    private val nativeAd: NativeAd
) {

    /**
     * 광고의 클릭 이벤트를 수신하는 [AdClickListener] 입니다.
     */
    var adClickListener: AdClickListener? = null

    /**
     * 광고 이벤트를 수신하는 [OnPrivateAdEventListener] 입니다.
     */
    var privateAdEventListener: OnPrivateAdEventListener? = null

    /**
     * 광고 이름
     */
    internal val name = "BrandSearch${nativeAd.nameSuffix}@${hashCode()}"

    /**
     * 광고 데이터
     */
    val info: BrandSearchAdInfo = BrandSearchAdInfoImpl(nativeAd)

    /**
     * Created once per binder and passed to every BrandSearchAdBinding this binder makes, so
     * rebinding to another layout reuses it.
     */
    private val renderer = NativeAdRenderer(context, nativeAd)
    /**
     * Held weakly so the binder does not keep the owner's Lifecycle alive; a cleared reference is
     * treated like DESTROYED in bind().
     */
    private val lifecycleRef = WeakReference(lifecycle)

    private var binding: BrandSearchAdBinding? = null

    init {
        Logger.debug("$name is created.")
    }

    /**
     * 광고 데이터를 화면에 그립니다.
     *
     * @param layout 광고 데이터를 그릴 [BrandSearchAdLayout]
     *
     * [Binder] 의 생명주기가 파괴된 상태이면 광고 데이터를 그리지 않습니다.
     */
    fun bind(layout: BrandSearchAdLayout) {
        // All three are checked because layout.binder is read from the container's view tag, which
        // another binder may have taken over since this binding was made.
        if (isBound() && binding?.layout == layout && layout.binder === this) {
            Logger.info("$name is already bound. [layout = ${layout.name}]")
            return
        }

        // 현재 바인딩해야 하는 구조를 준비하고, 이미 바인딩하고 있던 경우 해제한다.
        unbind()
        // Unbinds this binder first, then whichever binder holds the layout's tag, so a layout
        // never ends up with two binders. Both happen before the lifecycle check, so a failed bind
        // still leaves the layout unbound.
        layout.binder?.unbind()

        // [Binder] 의 생명주기가 파괴되었다면 바인딩할 수 없다.
        val lifecycle = lifecycleRef.get()
        if (lifecycle == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            Logger.error("$name lifecycle owner is destroyed.")
            return
        }

        // [Binder] 를 바인딩할 수 있는 상태다.
        layout.binder = this
        layout.adUnitId = nativeAd.adUnitId
        this.binding = BrandSearchAdBinding(
            this,
            layout,
            lifecycle,
            nativeAd,
            renderer
        )
        Logger.debug("$name is bound. [layout = ${layout.name}]")
    }

    /**
     * 현재 광고 데이터가 바인딩되어 있는지 여부를 반환합니다.
     */
    fun isBound(): Boolean {
        return binding != null
    }

    /**
     * 광고 데이터 바인딩을 해제합니다.
     */
    fun unbind() {
        val oldBinding = this.binding ?: return
        // Cleared before release(), so isBound() is false during release and a nested unbind()
        // returns at the guard above.
        this.binding = null
        oldBinding.layout.binder = null
        oldBinding.release()
        Logger.debug("$name is unbound. [layout = ${oldBinding.layout.name}]")
    }

    /**
     * 광고를 클릭했을 때 호출되는 [AdClickListener] 입니다.
     *
     */
    @PublicApi
    interface AdClickListener {

        /**
         * 광고를 클릭했을 때 호출됩니다.
         *
         * @param binder 클릭한 [BrandSearchAdBinder]
         * @param view 광고를 클릭한 View
         */
        fun onAdClicked(binder: BrandSearchAdBinder, view: View)
    }
}
