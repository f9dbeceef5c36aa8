/*
 * Sends banner impression, click and URL tracking requests without blocking the caller. Each
 * method takes a flow from TreviBannerAdInteractor, runs it on the IO dispatcher and logs any
 * failure. It calls the optional callback with null for each emitted value and launches the flow
 * in one shared scope.
 */
package com.jalvania.trevi.ad.repository.remote.interactor

import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.util.TreviLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object TreviBannerAdManager {
    private const val TAG = "TreviBannerAdManager"
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the tracking sends that
     * follow it.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun sendBannerAdVImpTracking(
        ask: String,
        callback: TreviAd.TreviBannerAdTrackingCallback? = null
    ) {
        TreviBannerAdInteractor.sendBannerAdVImpTracking(ask)
            .onEach { callback?.doneSendTracking(null) }
            .catch { error -> TreviLog.e(TAG, "sendBannerAdVImpTracking Fail : $error") }
            .flowOn(Dispatchers.IO)
            .launchIn(scope)
    }

    fun sendBannerAdClickTracking(
        ask: String,
        callback: TreviAd.TreviBannerAdTrackingCallback? = null
    ) {
        TreviBannerAdInteractor.sendBannerClickTracking(ask)
            .onEach { callback?.doneSendTracking(null) }
            .catch { error -> TreviLog.e(TAG, "sendBannerAdClickTracking Fail : $error") }
            .flowOn(Dispatchers.IO)
            .launchIn(scope)
    }

    fun sendLogTracking(
        url: String,
        callback: TreviAd.TreviBannerAdTrackingCallback? = null
    ) {
        TreviBannerAdInteractor.sendLogTracking(url)
            .onEach { callback?.doneSendTracking(null) }
            .catch { error -> TreviLog.e(TAG, "sendLogTracking Fail : $error") }
            .flowOn(Dispatchers.IO)
            .launchIn(scope)
    }
}
