/*
 * Shows a Trevi ad in the layout that the view provider supplies, either by loading a new one or
 * by binding one the manager already holds for the advertisement key. tryShowAd checks AdTestMode
 * first, then picks the load or bind path from isNeedAdLoad. Both paths hide the content and
 * default ad layouts, call the manager, and suspend until its result callback fires. A local flag
 * lets only the first callback resume. The lifecycle and click handler are held as weak
 * references, so either may be gone by the time a callback runs.
 */
package com.obnevik.kakaowebtoon.app.advertisement.handler

import android.view.View

import androidx.lifecycle.Lifecycle

import com.obnevik.kakaowebtoon.app.advertisement.factory.AdTestMode
import com.obnevik.kakaowebtoon.app.advertisement.provider.AdViewProvider
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager

import com.obnevik.kakaowebtoon.app.util.withResumedCoroutine
import java.lang.ref.WeakReference

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Trevi 광고 처리 전담 핸들러
 * 
 * 주요 역할:
 * - Trevi 광고 생성 및 바인딩
 * - 콘텐츠 광고 → Trevi 광고 대체 처리
 * - 테스트 모드에서 Trevi 광고 비활성화
 * - 라이브러리별 광고 레이아웃 관리
 */
class TreviHandler(
    private val treviManager: TreviManager,
    private val viewProvider: AdViewProvider,
    private val advertisementKey: String,
    private val lifecycleRef: WeakReference<Lifecycle>? = null,
    private val clickHandlerRef: WeakReference<AdClickHandler>? = null,
    private val bannerType: String? = null,
    private val onAdClicked: (() -> Unit)? = null
) : AdHandler {
    
    companion object {
        private const val TAG = "AD_TreviHandler"
        private const val DEBUG = false
    }

    override suspend fun tryShowAd(adData: AdvertisementData, isNeedAdLoad: Boolean): AdResult {
        // ========== 테스트 모드 확인 ==========
        if (!AdTestMode.shouldProcess(this)) {
            return AdResult.Skipped("테스트 모드에서 Trevi 광고 비활성화됨")
        }

        // Any exception thrown by either path, including one from the manager call made before
        // suspending, becomes a Failure with reason OTHER instead of propagating.
        return try {
            if (isNeedAdLoad) {
                // 신규 광고 로드 후 바인딩
                loadNewAd()
            } else {
                // 기존 광고 바인딩만
                bindExistingAd()
            }
            
        } catch (e: Exception) {
            AdResult.Failure(AdResult.FailureReason.OTHER, "Trevi 광고 처리 중 예외 발생", e)
        }
    }

    /**
     * Trevi 광고 신규 로드 및 표시
     */
    private suspend fun loadNewAd(): AdResult = suspendCoroutine { continuation ->
        var isResumed = false
        // The lifecycle is read once, up front. If it has already been collected, no load is
        // attempted and the call resolves to a Failure.
        val lifecycle = lifecycleRef?.get()
        
        if (lifecycle != null) {
            val treviAdLayout = viewProvider.treviAdLayout
            
            // Trevi 광고만 보이도록 다른 광고 레이아웃을 숨김
            viewProvider.contentAdLayout.visibility = View.GONE
            viewProvider.adDefaultLayout.visibility = View.GONE
            
            // The same treviAdLayout goes into both view slots. The first lambda reports a click
            // and runs onAdClicked. The second lambda delivers the load result.
            treviManager.load(
                advertisementKey,
                treviAdLayout,
                treviAdLayout,
                lifecycle,
                { clickHandlerRef?.get()?.bannerClick("", bannerType.orEmpty()); onAdClicked?.invoke() },
                { adResult ->
                    if (!isResumed) {
                        // The flag is set before resuming, so any repeated callback from the
                        // manager is ignored. Resuming a continuation twice would throw
                        // IllegalStateException.
                        isResumed = true
                        when (adResult) {
                            is AdResult.Success -> {
                                // The lifecycle is fetched again here because it may have been
                                // collected since the load began. If it is gone, the visibility is
                                // left unchanged, but the impression is still reported and Success
                                // is still returned.
                                lifecycleRef?.get()?.withResumedCoroutine {
                                    treviAdLayout.visibility = View.VISIBLE
                                    viewProvider.contentAdLayout.visibility = View.GONE
                                    viewProvider.adDefaultLayout.visibility = View.GONE
                                }
                                // The impression is reported with an empty first argument and the
                                // banner type, or an empty string when no banner type was given.
                                clickHandlerRef?.get()?.bannerImpression("", bannerType.orEmpty())
                                continuation.resume(AdResult.Success)
                            }
                            is AdResult.Failure -> {
                                // On Failure, as on Skipped, only the Trevi layout is hidden and
                                // the manager's result is passed through unchanged. The content
                                // and default layouts stay hidden from before the load.
                                treviAdLayout.visibility = View.GONE
                                continuation.resume(adResult)
                            }
                            is AdResult.Skipped -> {
                                treviAdLayout.visibility = View.GONE
                                continuation.resume(adResult)
                            }
                        }
                    }
                }
            )
        } else {
            // The flag was just declared false, so this branch always resumes, once, with the
            // lifecycle failure.
            if (!isResumed) {
                isResumed = true
                continuation.resume(AdResult.Failure(AdResult.FailureReason.OTHER, "Lifecycle is null"))
            }
        }
    }

    /**
     * 기존 Trevi 광고 바인딩만
     */
    private suspend fun bindExistingAd(): AdResult {
        // 광고 로드 실패 여부 확인
        if (treviManager.isAdLoadFail(advertisementKey)) {
            // When the manager records an earlier failure for this key, the method returns at once
            // without suspending or touching the other layouts.
            viewProvider.treviAdLayout.visibility = View.GONE
            return AdResult.Failure(AdResult.FailureReason.OTHER, "Previous load failed")
        }

        return suspendCoroutine { continuation ->
            val treviAdLayout = viewProvider.treviAdLayout
            var isResumed = false
            
            // Trevi 광고만 보이도록 다른 광고 레이아웃을 숨김
            viewProvider.contentAdLayout.visibility = View.GONE
            viewProvider.adDefaultLayout.visibility = View.GONE
            
            // Unlike the load path, bind is given a lifecycle that may be null, so binding goes
            // ahead even after the weak reference is cleared.
            treviManager.bind(
                advertisementKey,
                treviAdLayout,
                treviAdLayout,
                lifecycleRef?.get(),
                { clickHandlerRef?.get()?.bannerClick("", bannerType.orEmpty()); onAdClicked?.invoke() },
                { adResult ->
                    if (!isResumed) {
                        // This is the same single-resume guard used in loadNewAd, and it keeps
                        // duplicate callbacks from resuming twice.
                        isResumed = true
                        when (adResult) {
                            is AdResult.Success -> {
                                // The view update runs through withResumedCoroutine only while the
                                // lifecycle is still reachable. The impression and Success do not
                                // depend on it.
                                lifecycleRef?.get()?.withResumedCoroutine {
                                    treviAdLayout.visibility = View.VISIBLE
                                    viewProvider.contentAdLayout.visibility = View.GONE
                                    viewProvider.adDefaultLayout.visibility = View.GONE
                                }
                                clickHandlerRef?.get()?.bannerImpression("", bannerType.orEmpty())
                                continuation.resume(AdResult.Success)
                            }
                            is AdResult.Failure -> {
                                // Failure and Skipped are handled alike: the Trevi layout is
                                // hidden and the result is returned as given.
                                treviAdLayout.visibility = View.GONE
                                continuation.resume(adResult)
                            }
                            is AdResult.Skipped -> {
                                treviAdLayout.visibility = View.GONE
                                continuation.resume(adResult)
                            }
                        }
                    }
                }
            )
        }
    }

    fun cleanup() {
    }
}
