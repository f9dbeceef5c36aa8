package com.jalvania.trevi.ad

import android.app.Activity
import android.content.Context
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalvania.trevi.ad.constants.ServerConfig
import com.jalvania.trevi.ad.data.CashPostMessage
import com.jalvania.trevi.ad.data.UiMode
import com.jalvania.trevi.ad.data.VideoState
import com.jalvania.trevi.ad.domain.ApplyCPCDTO
import com.jalvania.trevi.ad.domain.TreviBannerAdTrackApiData
import com.jalvania.trevi.ad.exception.TreviAdException
import com.jalvania.trevi.ad.network.ApiModule
import com.jalvania.trevi.ad.repository.remote.api.ACT_TYPE_DO_NOT_DISPLAY
import com.jalvania.trevi.ad.repository.remote.api.CashFriendsApplyApi
import com.jalvania.trevi.ad.repository.remote.api.CashFriendsTrackApi
import com.jalvania.trevi.ad.repository.remote.api.CpcApply
import com.jalvania.trevi.ad.repository.remote.interactor.TreviBannerAdInteractor
import com.jalvania.trevi.ad.ui.fragment.OfferWallFragment
import com.jalvania.trevi.ad.util.AppContextHolder
import com.jalvania.trevi.ad.util.TaskStateManager
import com.jalvania.trevi.ad.util.TreviLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * The entry of the ad module: the app registers once ([register]) with its service name, the
 * cash-friends client id and the ad server environment. The module then reports banner
 * impressions and clicks, applies reward-ad clicks, serves the offer wall page and keeps the state
 * shared by the video banners (last position and volume, and the state of each kept video).
 *
 * There is no ad server unless one is set for the environment ([ServerConfig]); then nothing is
 * reported and every request ends in a failure the callers already handle.
 */
object TreviAd {
    private const val TAG = "TreviAd"

    /** Reports banner tracking done (the answer is not passed on). */
    interface TreviBannerAdTrackingCallback {
        fun doneSendTracking(data: TreviBannerAdTrackApiData?)
    }

    /** How the app answers a request of the offer wall page. */
    interface CashPostMessageCallback {
        fun onPostMessage(cashPostMessage: CashPostMessage)
    }

    /** What the offer wall asks of the app. */
    interface OfferWallCallback {
        fun cpvLifecycle(isCreated: Boolean)
        fun showCustomerCenter(activityRef: WeakReference<Activity>)
        fun showToast(activityRef: WeakReference<Activity>, text: String?)
        fun showAlertDialog(
            activityRef: WeakReference<Activity>,
            title: String?,
            message: String?,
            cancelable: Boolean,
            positiveButtonText: String,
            negativeButtonText: String?,
            positiveButtonAction: () -> Unit,
            negativeButtonAction: () -> Unit
        )
        fun onRequestCashInfo(postMessageCallback: CashPostMessageCallback)
        fun onRequestCashSubscription(autoBillProdBuyNos: List<String>, postMessageCallback: CashPostMessageCallback)
        fun showLogin(activityRef: WeakReference<Activity>, setAppUserId: ((String) -> Unit))
        fun onNetworkError(activityRef: WeakReference<Activity>, isEnter: Boolean, webViewClientErrorCode: Int, reload: () -> Unit)
        fun onReceivedAnotherSchemeUrl(url: String)
    }

    /** The offer wall's analytics events, for the app's own log. */
    interface OfferWallEventCallback {
        fun pageViewEvent(data: HashMap<String, String>?)
        fun trackEvent(data: HashMap<String, String>?)
        fun trackExtraEvent(data: HashMap<String, String>?)
        fun viewImp(data: HashMap<String, String>?)
    }

    /** Lets the app style the offer wall's top bar once it is created. */
    interface OfferWallNavigationDelegate {
        fun onViewCreateOfferWall(backButtonRef: WeakReference<ImageButton>, titleTextViewRef: WeakReference<TextView>)
    }

    var serverConfig: ServerConfig = ServerConfig.PRODUCTION
        private set

    internal var serviceName: String = ""
        private set
    internal var clientId: String = ""
        private set
    internal var appUserId: String = ""
        private set

    private var savedPlayerPositionMs = 0L
    private var savedPlayerVolumeOn = false
    private val videoStateMap = mutableMapOf<String, VideoState>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun register(context: Context, serviceName: String, clientId: String, serverConfig: ServerConfig) {
        AppContextHolder.setContext(context.applicationContext ?: context)
        this.serviceName = serviceName
        this.clientId = clientId
        this.serverConfig = serverConfig
        TaskStateManager.init()
        try {
            TreviBannerAdInteractor.changeApi()
        } catch (e: TreviAdException) {
            // No tracking server: banner reports fail quietly.
            TreviLog.w(TAG, "register() ${e.message}")
        }
    }

    fun setAppUserId(userId: String) {
        appUserId = userId
    }

    // ---- state shared by the video banners ----

    fun getSavedValueOfPlayerPositionMs(): Long = savedPlayerPositionMs

    fun setSavedValueOfPlayerPositionMs(positionMs: Long) {
        savedPlayerPositionMs = positionMs
    }

    fun getSavedValueOfPlayerVolumeOn(): Boolean = savedPlayerVolumeOn

    fun setSavedValueOfPlayerVolumeOn(isOn: Boolean) {
        savedPlayerVolumeOn = isOn
    }

    /** The state of each kept video, by its key. */
    fun getVideoStateMap(): MutableMap<String, VideoState> = videoStateMap

    // ---- offer wall ----

    fun getOfferWallFragment(
        userId: String,
        uiMode: UiMode = UiMode.SYSTEM,
        params: String = "",
        callback: OfferWallCallback? = null,
        eventCallback: OfferWallEventCallback? = null,
        navigationDelegate: OfferWallNavigationDelegate? = null
    ): Fragment {
        setAppUserId(userId)
        return OfferWallFragment.newInstance(userId, uiMode, params).also {
            it.callback = callback
            it.eventCallback = eventCallback
            it.navigationDelegate = navigationDelegate
        }
    }

    // ---- reward ads ----

    /**
     * Applies a click on a reward ad. The callback gets the answer on the main thread, or null when
     * it failed (no server, no network, an error answer).
     */
    fun applyCPC(dspContentId: String, id: String, callback: (ApplyCPCDTO?) -> Unit) {
        scope.launch {
            val result = runCatching {
                ApiModule.getApi(CashFriendsApplyApi::class.java).applyCPC(
                    CpcApply(
                        clientId = clientId,
                        dspContentId = dspContentId,
                        advId = "",
                        ask = id,
                        userId = appUserId,
                        env = serverConfig.env
                    )
                )
            }.onFailure { TreviLog.e(TAG, "applyCPC() failed: $it") }
            withContext(Dispatchers.Main) { callback(result.getOrNull()) }
        }
    }

    /**
     * Tells the ad server not to show this ad again. The callback hears, on the main thread, whether
     * the report went through.
     */
    fun sendNegativeFeedback(ask: String, callback: (Boolean) -> Unit) {
        scope.launch {
            val result = runCatching {
                ApiModule.getApi(CashFriendsTrackApi::class.java)
                    .sendTracking(ask, ACT_TYPE_DO_NOT_DISPLAY, serverConfig.env)
            }.onFailure { TreviLog.e(TAG, "sendNegativeFeedback() failed: $it") }
            withContext(Dispatchers.Main) { callback(result.isSuccess) }
        }
    }
}
