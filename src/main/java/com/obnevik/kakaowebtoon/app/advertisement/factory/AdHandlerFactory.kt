/*
 * Builds a fresh set of ad handlers on each call for three kinds of ad slot: list items, vertical
 * viewer moments and page-viewer end screens. Every handler in a set shares one view provider
 * wrapping the given binding, so they all draw into the same views. The handlers that take a click
 * handler share a single WeakReference to it. The returned holder turns an AdType into an ordered
 * handler list and offers cleanup for the Trevi and AdFit handlers.
 */
package com.obnevik.kakaowebtoon.app.advertisement.factory

import androidx.lifecycle.Lifecycle
import com.jalvania.kakaowebtoon.databinding.AdItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndAdViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalAdMomentViewHolderBinding
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdClickHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdFitHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.DefaultAdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.OperationAdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.TreviHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.ViewerAdFitHandler
import com.obnevik.kakaowebtoon.app.advertisement.provider.ListAdViewProvider
import com.obnevik.kakaowebtoon.app.advertisement.provider.PageEndAdViewProvider
import com.obnevik.kakaowebtoon.app.advertisement.provider.ViewerAdViewProvider
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndClickHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalClickHolder
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import java.lang.ref.WeakReference

/**
 * AdHandler 생성을 담당하는 팩토리
 * 
 * ✅ 매 호출마다 새로운 handler 생성
 */
object AdHandlerFactory {
    const val TAG = "AD_AdHandlerFactory"
    const val DEBUG = false
    
    /**
     * 공통 AdHandler 인스턴스들을 생성
     */
    fun createCommonAdHandlers(
        binding: AdItemViewHolderBinding,
        adfitManager: AdfitManager,
        treviManager: TreviManager,
        advertisementKey: String,
        lifecycleRef: WeakReference<Lifecycle>,
        clickHandler: AdClickHandler? = null
    ): CommonAdHandlers {
        // One provider is shared by all four handlers, so each of them reads and writes the same
        // binding's views.
        val adViewProvider = ListAdViewProvider(binding)
        // Handlers only get this weak reference, and the factory keeps no strong one, so the
        // caller must hold the click handler for as long as clicks should be reported. When
        // clickHandler is null, get() on this reference returns null.
        val clickHandlerRef = WeakReference<AdClickHandler>(clickHandler)
        
        // The list AdFitHandler is the only handler here that receives no click reference. Trevi
        // gets a null bannerType, while both viewer variants pass "big_banner".
        return CommonAdHandlers(
            operationHandler = OperationAdHandler(adViewProvider, clickHandlerRef),
            treviHandler = TreviHandler(
                treviManager = treviManager,
                viewProvider = adViewProvider,
                advertisementKey = advertisementKey,
                lifecycleRef = lifecycleRef,
                clickHandlerRef = clickHandlerRef,
                bannerType = null
            ),
            adfitHandler = AdFitHandler(
                adfitManager = adfitManager,
                advertisementKey = advertisementKey,
                viewProvider = adViewProvider,
                lifecycleRef = lifecycleRef
            ),
            defaultAdHandler = DefaultAdHandler(adViewProvider, clickHandlerRef)
        )
    }

    /**
     * 세로 뷰어용 AdHandler 인스턴스들을 생성
     */
    fun createViewerAdHandlers(
        binding: ViewerVerticalAdMomentViewHolderBinding,
        adfitManager: AdfitManager,
        treviManager: TreviManager,
        advertisementKey: String,
        lifecycleRef: WeakReference<Lifecycle>,
        clickHolder: ViewerVerticalClickHolder?
    ): ViewerAdHandlers {
        val adViewProvider = ViewerAdViewProvider(binding)
        // An adapter is built even when clickHolder is null. In that case its calls do nothing
        // because of the safe calls inside it.
        val clickHandler = createAdClickHandler(clickHolder)
        // A single reference is shared by the operation, Trevi and viewer AdFit handlers. All
        // clicks and impressions from this set therefore reach the same adapter.
        val clickHandlerRef = WeakReference<AdClickHandler>(clickHandler)
        
        // The also block stores the newly built adapter on the holder. Nothing else in the factory
        // keeps a strong reference to it, and the handlers see it only through clickHandlerRef.
        return ViewerAdHandlers(
            operationHandler = OperationAdHandler(adViewProvider, clickHandlerRef),
            treviHandler = TreviHandler(
                treviManager = treviManager,
                viewProvider = adViewProvider,
                advertisementKey = advertisementKey,
                lifecycleRef = lifecycleRef,
                clickHandlerRef = clickHandlerRef,
                bannerType = "big_banner"
            ),
            viewerAdFitHandler = ViewerAdFitHandler(
                adfitManager = adfitManager,
                advertisementKey = advertisementKey,
                viewProvider = adViewProvider,
                clickHandlerRef = clickHandlerRef,
                bannerType = "big_banner"
            )
        ).also { it.clickHandler = clickHandler }
    }

    /**
     * 페이지 뷰어 끝 화면용 AdHandler 인스턴스들을 생성
     */
    internal fun createPageViewerAdHandlers(
        binding: ViewerPageEndAdViewHolderBinding,
        adfitManager: AdfitManager,
        treviManager: TreviManager,
        advertisementKey: String,
        lifecycleRef: WeakReference<Lifecycle>,
        clickHolder: ViewerPageEndClickHolder?
    ): PageViewerAdHandlers {
        // This variant uses a PageEndAdViewProvider for the page-end binding but wires the
        // handlers the same way as the vertical viewer. Unlike the vertical viewer, it adds a
        // DefaultAdHandler.
        val adViewProvider = PageEndAdViewProvider(binding)
        val clickHandler = createPageViewerAdClickHandler(clickHolder)
        // The type parameter is inferred as AdClickHandler from the return type of
        // createPageViewerAdClickHandler.
        val clickHandlerRef = WeakReference(clickHandler)
        
        // As in the vertical case, the adapter is kept on the holder so the weak reference still
        // resolves while the holder is reachable.
        return PageViewerAdHandlers(
            operationHandler = OperationAdHandler(adViewProvider, clickHandlerRef),
            treviHandler = TreviHandler(
                treviManager = treviManager,
                viewProvider = adViewProvider,
                advertisementKey = advertisementKey,
                lifecycleRef = lifecycleRef,
                clickHandlerRef = clickHandlerRef,
                bannerType = "big_banner"
            ),
            viewerAdFitHandler = ViewerAdFitHandler(
                adfitManager = adfitManager,
                advertisementKey = advertisementKey,
                viewProvider = adViewProvider,
                clickHandlerRef = clickHandlerRef,
                bannerType = "big_banner"
            ),
            defaultAdHandler = DefaultAdHandler(adViewProvider, clickHandlerRef)
        ).also { it.clickHandler = clickHandler }
    }
    
    /**
     * Wraps a possibly null vertical-viewer click holder as an AdClickHandler. The handlers can
     * then rely on one interface instead of the viewer-specific holder type.
     */
    private fun createAdClickHandler(clickHolder: ViewerVerticalClickHolder?): AdClickHandler {
        return object : AdClickHandler {
            override fun bannerClick(cardGroupId: String, bannerType: String) {
                // cardGroupId and bannerType are forwarded unchanged. If the holder is null, the
                // event is dropped silently.
                clickHolder?.bannerClick(cardGroupId, bannerType)
            }
            
            override fun bannerImpression(cardGroupId: String, bannerType: String) {
                clickHolder?.bannerImpression(cardGroupId, bannerType)
            }
        }
    }

    /**
     * This matches createAdClickHandler but adapts ViewerPageEndClickHolder, because the two
     * holder types share no common interface used here.
     */
    private fun createPageViewerAdClickHandler(clickHolder: ViewerPageEndClickHolder?): AdClickHandler {
        return object : AdClickHandler {
            override fun bannerClick(cardGroupId: String, bannerType: String) {
                clickHolder?.bannerClick(cardGroupId, bannerType)
            }
            
            override fun bannerImpression(cardGroupId: String, bannerType: String) {
                clickHolder?.bannerImpression(cardGroupId, bannerType)
            }
        }
    }
    
    /**
     * 공통 AdHandler들을 담는 데이터 클래스 (체인 생성 기능 포함)
     */
    data class CommonAdHandlers(
        val operationHandler: OperationAdHandler,
        val treviHandler: TreviHandler,
        val adfitHandler: AdFitHandler,
        val defaultAdHandler: DefaultAdHandler
    ) {
        /**
         * The list preserves this order: with AdType.AD it holds operation, Trevi, AdFit and
         * default, which is four handlers. Any other type yields only operation and default.
         */
        fun createChain(adType: AdType): List<AdHandler> {
            return if (adType == AdType.AD) {
                listOf(operationHandler, treviHandler, adfitHandler, defaultAdHandler)
            } else {
                // Non-AD types skip both network ad sources. Only the operation and default
                // handlers can fill the slot.
                listOf(operationHandler, defaultAdHandler)
            }
        }

        /**
         * 광고 로딩 관리 객체들을 정리
         * AdFitHandler와 TreviHandler의 cleanup() 호출
         */
        fun cleanup() {
            // Only the two loading handlers receive a cleanup call. The operation and default
            // handlers are not touched.
            adfitHandler.cleanup()
            treviHandler.cleanup()
        }
    }
    /**
     * 세로 뷰어용 AdHandler들을 담는 데이터 클래스 (체인 생성 기능 포함)
     */
    data class ViewerAdHandlers(
        val operationHandler: OperationAdHandler,
        val treviHandler: TreviHandler,
        val viewerAdFitHandler: ViewerAdFitHandler
    ) {
        // Keeps the shared click handler strongly reachable while these handlers are held.
        internal var clickHandler: AdClickHandler? = null

        /**
         * With AdType.AD this returns operation, Trevi and viewer AdFit, which is three handlers.
         * Unlike the other holders, this chain has no default handler at the end.
         */
        fun createViewerChain(adType: AdType): List<AdHandler> {
            return if (adType == AdType.AD) {
                listOf(operationHandler, treviHandler, viewerAdFitHandler)
            } else {
                // For non-AD types the vertical viewer relies on the operation handler alone.
                listOf(operationHandler)
            }
        }

        /**
         * 광고 로딩 관리 객체들을 정리
         * ViewerAdFitHandler와 TreviHandler의 cleanup() 호출
         */
        fun cleanup() {
            viewerAdFitHandler.cleanup()
            treviHandler.cleanup()
        }
    }
    /**
     * 페이지 뷰어용 AdHandler들을 담는 데이터 클래스 (체인 생성 기능 포함)
     */
    data class PageViewerAdHandlers(
        val operationHandler: OperationAdHandler,
        val treviHandler: TreviHandler,
        val viewerAdFitHandler: ViewerAdFitHandler,
        val defaultAdHandler: DefaultAdHandler
    ) {
        // Keeps the shared click handler strongly reachable while these handlers are held.
        internal var clickHandler: AdClickHandler? = null

        /**
         * This is the same layout as the list chain, but the viewer AdFit handler replaces the
         * list one. AD yields four handlers, and any other type yields operation and default.
         */
        fun createPageViewerChain(adType: AdType): List<AdHandler> {
            return if (adType == AdType.AD) {
                listOf(operationHandler, treviHandler, viewerAdFitHandler, defaultAdHandler)
            } else {
                listOf(operationHandler, defaultAdHandler)
            }
        }

        /**
         * 광고 로딩 관리 객체들을 정리
         * ViewerAdFitHandler와 TreviHandler의 cleanup() 호출
         */
        fun cleanup() {
            // As with the other holders, only the loading handlers are cleaned, and the click
            // handler kept on this holder stays in place.
            viewerAdFitHandler.cleanup()
            treviHandler.cleanup()
        }
    }
}
