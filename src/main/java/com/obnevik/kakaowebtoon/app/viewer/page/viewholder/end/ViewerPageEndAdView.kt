/*
 * Shows the ad at the end of a viewer page and fills it through a chain of ad handlers. onBind
 * records the page position, registers an ad loader and slot under a per-position key, then calls
 * bindAd. bindAd waits until the lifecycle is resumed, fetches the ad data and passes it to the
 * handler chain built for the ad type. The handler set is cached per key and is cleaned up on
 * recycle or destroy, before the binding is dropped.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed
import com.jalvania.exception.KException
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndAdViewHolderBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.advertisement.dispatcher.AdDispatcher
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdHandlerFactory
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

internal class ViewerPageEndAdView(
    parent: ViewGroup,
    lifecycle: Lifecycle, itemWidth: Int,
    val clickHolder: ViewerPageEndClickHolder
) : FrameLayout(parent.context),
    ViewerPageEndView, AdvertisementLoadListener {

    companion object {
        private const val DEBUG = false
        private const val TAG = "AD_ViewerPageEndAdView"
    }

    /**
     * Set on the first onBind, so only that bind passes isNeedAdLoad true to the chain.
     */
    override var isLoadedAd = false
    private var pagePosition = 0

    private var _binding: ViewerPageEndAdViewHolderBinding? =
        ViewerPageEndAdViewHolderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Throws once onDestroyView has nulled _binding, so nothing may touch binding or a new handler
     * set after that.
     */
    val binding get() = _binding!!

    private val defaultAdvertisementKey = "page.list"
    private val adfitManager: AdfitManager by inject(AdfitManager::class.java)
    private val treviManager: TreviManager by inject(TreviManager::class.java)
    /**
     * Weak references keep this view from holding the lifecycle and click holder alive; if either
     * has been collected, bindAd does nothing or the handlers get a null click holder.
     */
    private val lifecycleRef = java.lang.ref.WeakReference(lifecycle)
    private val clickHolderRef = java.lang.ref.WeakReference(clickHolder)

    private var viewWidth = itemWidth

    // 현재 광고 키 기준으로 캐시된 AdHandlers
    private var cachedAdHandlers: AdHandlerFactory.PageViewerAdHandlers? = null
    private var cachedAdHandlersKey: String? = null
    /**
     * Built again whenever the key no longer matches the cached one, so a rebind to another
     * position gets new handlers. The old set is dropped without cleanup.
     */
    private val adHandlers: AdHandlerFactory.PageViewerAdHandlers
        get() {
            val key = getAdvertisementKey()
            val cached = cachedAdHandlers
            if (cached != null && cachedAdHandlersKey == key) return cached
            return AdHandlerFactory.createPageViewerAdHandlers(
                binding = binding,
                adfitManager = adfitManager,
                treviManager = treviManager,
                advertisementKey = key,
                lifecycleRef = lifecycleRef,
                clickHolder = clickHolderRef.get()
            ).also {
                cachedAdHandlers = it
                cachedAdHandlersKey = key
            }
        }

    /**
     * Position 3 gives "page.list.3", which is shared by the ad loader, the slot registration and
     * the handler cache.
     */
    private fun getAdvertisementKey() = "$defaultAdvertisementKey.$pagePosition"

    fun onBind(data: ViewerWebtoonViewData.EpisodeAdvertisement, position: Int) {
        pagePosition = position
        binding.adLayout.setOutlineRadius(12f)
        // If the context is not a FragmentActivity, no loader or slot is registered, but the ad is
        // still bound.
        val activity = context as? FragmentActivity
        activity?.let {
            adfitManager.createAdLoader(
                it,
                it.lifecycle,
                AdfitManager.AdPlaceType.VIEWER,
                getAdvertisementKey(),
                contentId = data.contentId?.toLongOrNull() ?: 0
            )
            treviManager.registerSlotId(
                TreviManager.AdPlaceType.VIEWER,
                getAdvertisementKey()
            )
        }
        if (!isLoadedAd) {
            isLoadedAd = true
            bindAd(data)
        } else {
            bindAd(data, false)
        }
    }

    override fun onDestroyView() {
        unbindAd()
        _binding = null
    }

    fun setWidth(width: Int) {
        viewWidth = width
        requestLayout()
    }

    private fun bindAd(daInfo: ViewerWebtoonViewData.EpisodeAdvertisement, isNeedAdLoad: Boolean = true) {
        // An ad type of NONE hides all three ad layouts and skips the handler chain.
        if (daInfo.getAdType() == AdType.NONE) {
            showNoAdView()
            return 
        }
        lifecycleRef.get()?.let {
            // Logs failures from the launched work instead of letting them reach the scope's
            // parent.
            val nonCancellableExceptionHandler = CoroutineExceptionHandler() { _, exception ->
                Logger.recordException(KException("withResumedCoroutine > $exception"))
            }
            it.coroutineScope.launch(nonCancellableExceptionHandler) {
                // The block runs only once the lifecycle is at least resumed. Because it cannot
                // suspend, the inner launch is needed to call the suspending data fetch.
                it.withResumed {
                    launch {
                        val result = daInfo.getAdvertisementData()

                        // AD 핸들러 체인 동적 생성 (AdType 기반)
                        // EpisodeAdvertisement.adType이 이미 구조화된 타입이므로 이를 기반으로 핸들러 생성
                        val handlerList = adHandlers.createPageViewerChain(daInfo.getAdType())

                        // AD 체인 실행
                        if (!AdDispatcher.runAdChain(handlerList, result, isNeedAdLoad)) {
                            // A false result from the chain hides the ad layouts, the same as an
                            // ad type of NONE.
                            showNoAdView()
                        }
                    }
                }
            }
        }
    }
    private fun showNoAdView() {
        binding.treviAdLayout.visibility = View.GONE
        binding.contentAdLayout.visibility = View.GONE
        binding.adDefaultLayout.visibility = View.GONE
    } 

    /**
     * Ad 리소스를 정리합니다.
     */
    fun onRecycled() {
        // Uses the handler set for the current position's key, so the cleaned handlers are the
        // ones last cached for that position.
        unbindAd()
    }

    /**
     * Must run before _binding is cleared, because a cache miss here builds handlers from binding.
     */
    private fun unbindAd() {
        // 모든 핸들러의 리소스 정리
        adHandlers.cleanup()
    }
}
