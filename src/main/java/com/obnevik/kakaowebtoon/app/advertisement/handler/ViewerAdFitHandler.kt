/*
 * Shows a native AdFit ad in the provider's content layout, either by loading a fresh ad or by
 * binding one the manager already holds for the advertisement key. tryShowAd picks the path from
 * isNeedAdLoad. Both paths wrap the manager's callback API in suspendCoroutine, so the caller gets
 * true only after the ad completes and the content layout has replaced the default one. cleanup
 * only unbinds and cancels after tryShowAd has set the loaded flag.
 */
package com.obnevik.kakaowebtoon.app.advertisement.handler

import android.view.View
import com.kakao.adfit.ads.media.NativeAdTemplateLayout
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdTestMode
import com.obnevik.kakaowebtoon.app.advertisement.provider.AdViewProvider
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * AdFit 광고 처리를 담당하는 핸들러
 * 
 * [광고 표시 정책]
 * - AdFit 광고는 재고 확인(hasInventory) 없이 노출.
 * 
 * @property adfitManager AdFit 광고 매니저
 * @property advertisementKey 광고 키
 * @property viewProvider 광고 UI 뷰 제공자
 * @property clickHandlerRef 클릭 핸들러 참조 (로깅용)
 * @property bannerType 배너 타입 (로깅용, null이면 로깅 스킵)
 */
class ViewerAdFitHandler(
    private val adfitManager: AdfitManager,
    private val advertisementKey: String,
    private val viewProvider: AdViewProvider,
    private val clickHandlerRef: WeakReference<AdClickHandler>? = null,
    private val bannerType: String? = null,
) : AdHandler {
    
    companion object {
        private const val TAG = "ViewerAdFitHandler"
        private const val DEBUG = false
    }

    /**
     * Set to true on every tryShowAd call that passes the test-mode gate, before the load or bind
     * starts, and never reset here, so cleanup also acts after failed attempts.
     */
    private var isAdFitAdLoaded: Boolean = false

    /**
     * 광고를 처리한 적이 있으면 바인딩을 해제하고 로드를 취소
     */
    fun cleanup() {
        if (isAdFitAdLoaded) {
            // If the content layout is not a NativeAdTemplateLayout, cleanup returns without
            // unbinding; in that case load and bind never handed the layout to the manager either.
            val nativeLayout = viewProvider.contentAdLayout as? NativeAdTemplateLayout ?: return
            adfitManager.unbind(advertisementKey)
            adfitManager.cancelLoadAd(advertisementKey, nativeLayout)
        }
    }

    /**
     * AdHandler 인터페이스 구현
     */
    override suspend fun tryShowAd(adData: AdvertisementData, isNeedAdLoad: Boolean): AdResult {
        // The gate runs before the flag is set, so a skipped handler leaves cleanup a no-op.
        if (!AdTestMode.shouldProcess(this)) {
            return AdResult.Skipped("테스트 모드에서 ViewerAdFit 비활성화됨")
        }
        // Any exception from loading or binding is returned as a Failure instead of being thrown,
        // including a CancellationException raised while the call is suspended.
        return try {
            isAdFitAdLoaded = true
            val result = if (isNeedAdLoad) {
                loadNewAd(adData)
            } else {
                bindExistingAd(adData)
            }
            // Every false result maps to the same OTHER reason: a missing native layout, a
            // load-error callback, or an earlier SDK load failure.
            if (result) AdResult.Success 
            else AdResult.Failure(
                reason = AdResult.FailureReason.OTHER,
                detail = "AdFit 광고 로드/바인딩 실패 (재고 없음 또는 로드 에러)"
            )
        } catch (e: Exception) {
            AdResult.Failure(
                reason = AdResult.FailureReason.OTHER,
                detail = "AdFit 광고 처리 중 예외 발생",
                exception = e
            )
        }
    }

    /**
     * 새로운 광고를 로드 (재고 확인 없음)
     * 
     * 비동기 처리를 위해 suspendCoroutine 사용:
     * - loadAd의 콜백 기반 API를 코루틴으로 래핑
     */
    private suspend fun loadNewAd(adData: AdvertisementData): Boolean {
        val adfitView = viewProvider.contentAdLayout as? NativeAdTemplateLayout
        
        // Without a native template layout, nothing is requested and the result is false at once.
        if (adfitView == null) {
            return false
        }
        
        // The coroutine stays suspended until the manager calls one of the two result callbacks.
        // The video-complete callback does not resume it, and a second resume would throw
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            adfitManager.loadAd(
                key = advertisementKey,
                adLayout = adfitView,
                onAdLoadError = {
                    continuation.resume(false)
                },
                onVideoAdLoadComplete = { },
                onAdLoadComplete = {
                    // UI 업데이트
                    viewProvider.contentAdLayout.visibility = View.VISIBLE
                    viewProvider.adDefaultLayout.visibility = View.GONE
                    
                    // Impression 로깅
                    if (bannerType != null) {
                        // A null cardGroupId is reported as an empty string. The impression is
                        // sent only when bannerType is set and the click handler is still
                        // reachable.
                        clickHandlerRef?.get()?.bannerImpression(adData.cardGroupId.orEmpty(), bannerType)
                    }
                    
                    continuation.resume(true)
                }
            )
        }
    }

    /**
     * 기존 광고를 바인딩 (이미 로드된 것)
     */
    private suspend fun bindExistingAd(adData: AdvertisementData): Boolean {
        // SDK가 이미 로드 실패한 광고는 바인딩 스킵
        if (adfitManager.isAdLoadFail(advertisementKey)) {
            // Returning here skips bind entirely, so there is no callback and no suspension.
            return false
        }

        val adfitView = viewProvider.contentAdLayout as? NativeAdTemplateLayout
            ?: return false

        // Uses the same resume rules as loadNewAd, and repeats its UI swap and impression logging,
        // so the two paths must be kept in step.
        return suspendCoroutine { continuation ->
            adfitManager.bind(
                key = advertisementKey,
                nativeAdTemplateLayout = adfitView,
                onAdLoadError = {
                    continuation.resume(false)
                },
                onVideoAdLoadComplete = { },
                onAdLoadComplete = {
                    // UI 업데이트
                    viewProvider.contentAdLayout.visibility = View.VISIBLE
                    viewProvider.adDefaultLayout.visibility = View.GONE
                    
                    // Impression 로깅
                    if (bannerType != null) {
                        clickHandlerRef?.get()?.bannerImpression(adData.cardGroupId.orEmpty(), bannerType)
                    }
                    
                    continuation.resume(true)
                }
            )
        }
    }


}
