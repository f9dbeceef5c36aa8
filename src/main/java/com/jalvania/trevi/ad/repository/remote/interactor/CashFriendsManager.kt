package com.jalvania.trevi.ad.repository.remote.interactor

import com.jalvania.trevi.ad.network.ApiModule
import com.jalvania.trevi.ad.repository.remote.api.CashFriendsTrackApi
import com.jalvania.trevi.ad.util.TreviLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reports a video banner's progress (start, quarters, end) to the ad server. The callback hears
 * the outcome on the main thread; without an ad server every report fails.
 */
internal object CashFriendsManager {
    private const val TAG = "CashFriendsManager"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendTracking(ask: String, actType: String, env: String, callback: VideoTrackingCallback?) {
        scope.launch {
            val result = runCatching {
                ApiModule.getApi(CashFriendsTrackApi::class.java).sendCpvTracking(ask, actType, env)
            }
            withContext(Dispatchers.Main) {
                result.onSuccess { callback?.onSuccessVideoTracking(it, actType) }
                    .onFailure { error ->
                        TreviLog.e(TAG, "sendTracking($actType) failed: $error")
                        callback?.onFailVideoTracking(actType)
                    }
            }
        }
    }
}
