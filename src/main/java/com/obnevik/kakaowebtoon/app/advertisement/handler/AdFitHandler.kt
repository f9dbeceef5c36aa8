/*
 * Turns AdFit native ads, which report back through callbacks, into a suspending tryShowAd call
 * that returns an AdResult. tryShowAd either loads a new ad or binds an ad that the manager
 * already holds for advertisementKey. Each path suspends until the manager's error callback
 * resumes it with false or its completion callback resumes it with true. Both paths share
 * nativeAdLayout, which is built from the view provider's content layout, so a layout created by a
 * load is reused by a later bind. cleanup takes back the bind and any pending load, and does so
 * only after tryShowAd has passed the test-mode check.
 */
package com.obnevik.kakaowebtoon.app.advertisement.handler

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.media.NativeAdLayout
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdTestMode
import com.obnevik.kakaowebtoon.app.advertisement.provider.ListAdViewProvider
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.app.util.withResumedCoroutine
import java.lang.ref.WeakReference
import kotlin.coroutines.suspendCoroutine

/**
 * AdFit 광고를 처리하는 핸들러
 *
 * AdFit 광고는 콜백 기반이면서 UI 바인딩이 필요하므로
 * suspendCoroutine으로 변환합니다.
 */
class AdFitHandler(
    private val adfitManager: AdfitManager,
    private val advertisementKey: String,
    val viewProvider: ListAdViewProvider,
    private val lifecycleRef: WeakReference<Lifecycle>
) : AdHandler {

    private var isAdFitAdLoaded = false
    private var nativeAdLayout: NativeAdLayout? = null

    override suspend fun tryShowAd(
        adData: AdvertisementData,
        isNeedAdLoad: Boolean
    ): AdResult {
        // When test mode excludes this handler, it returns Skipped before any state changes, so a
        // later cleanup does nothing.
        if (!AdTestMode.shouldProcess(this)) {
            return AdResult.Skipped("테스트 모드에서 AdFit 비활성화됨")
        }

        return try {
            // The flag is set before loading, so cleanup still unbinds when the load fails or
            // throws.
            isAdFitAdLoaded = true

            // isNeedAdLoad chooses between a new request to the manager and binding the ad already
            // held under the same key.
            val success = if (isNeedAdLoad) {
                loadNewAd(adData)
            } else {
                bindExistingAd(adData)
            }

            if (success) {
                AdResult.Success
            } else {
                AdResult.Failure(
                    reason = AdResult.FailureReason.OTHER,
                    detail = "AdFit 광고 로드/바인딩 실패 (재고 없음 또는 로드 에러)"
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown directly by the layout casts or the manager calls become a Failure
            // that carries the exception, so they do not propagate to the caller.
            AdResult.Failure(
                reason = AdResult.FailureReason.OTHER,
                detail = "AdFit 광고 처리 중 예외 발생",
                exception = e
            )
        }
    }

    /**
     * 새로운 AdFit 광고를 로드합니다.
     */
    private suspend fun loadNewAd(adData: AdvertisementData): Boolean = suspendCoroutine { continuation ->
        val contentAdLayout = viewProvider.contentAdLayout as ViewGroup
        val adLayout = adfitManager.createAdLayout(
            containerView = contentAdLayout,
            mediaAdView = viewProvider.adfitMediaView,
            adIconImageView = viewProvider.adInfoIconView
        )
        // The layout is kept so that bindExistingAd and cleanup work with the same instance
        // instead of building another one.
        nativeAdLayout = adLayout

        adfitManager.loadAd(
            key = advertisementKey,
            adLayout = adLayout,
            onVideoAdLoadComplete = {
            },
            onAdLoadError = {
                continuation.resumeWith(Result.success(false))
            },
            onAdLoadComplete = {
                lifecycleRef.get()?.withResumedCoroutine {
                    // The view changes run through withResumedCoroutine on the lifecycle. If the
                    // weak reference has been cleared, they are skipped, but the coroutine is
                    // still resumed with true.
                    viewProvider.contentAdLayout.visibility = View.VISIBLE
                    viewProvider.adDefaultLayout.visibility = View.GONE
                    (viewProvider.treviAdLayout as View).visibility = View.GONE
                }
                continuation.resumeWith(Result.success(true))
            }
        )
    }

    /**
     * 캐시된 AdFit 광고를 바인딩합니다.
     */
    private suspend fun bindExistingAd(adData: AdvertisementData): Boolean {
        // 로드 실패가 이미 기록되어 있으면 바인딩하지 않고 즉시 실패 반환
        if (adfitManager.isAdLoadFail(advertisementKey)) {
            return false
        }

        return suspendCoroutine { continuation ->
            val adLayout = nativeAdLayout ?: run {
                // A layout is built here only when no earlier load or bind on this handler has
                // created one, and it is stored for later calls.
                val contentAdLayout = viewProvider.contentAdLayout as ViewGroup
                adfitManager.createAdLayout(
                    containerView = contentAdLayout,
                    mediaAdView = viewProvider.adfitMediaView,
                    adIconImageView = viewProvider.adInfoIconView
                ).also { nativeAdLayout = it }
            }

            adfitManager.bind(
                key = advertisementKey,
                nativeAdLayout = adLayout,
                onAdLoadError = {
                    continuation.resumeWith(Result.success(false))
                },
                onVideoAdLoadComplete = {
                },
                onAdLoadComplete = {
                    lifecycleRef.get()?.withResumedCoroutine {
                        viewProvider.contentAdLayout.visibility = View.VISIBLE
                        viewProvider.adDefaultLayout.visibility = View.GONE
                        (viewProvider.treviAdLayout as View).visibility = View.GONE
                    }
                    continuation.resumeWith(Result.success(true))
                }
            )
        }
    }

    /**
     * 리소스 정리
     */
    fun cleanup() {
        // Because of this guard, a handler that was skipped in test mode never calls unbind or
        // cancelLoadAd.
        if (isAdFitAdLoaded) {
            adfitManager.unbind(advertisementKey)

            // cancelLoadAd needs a layout, so it is skipped when neither path ever created one.
            nativeAdLayout?.let { layout ->
                adfitManager.cancelLoadAd(
                    key = advertisementKey,
                    nativeAdLayout = layout
                )
            }
        }
    }

    companion object {
        private const val TAG = "AD_AdFitHandler"
        private const val DEBUG = false
    }
}
