/*
 * Receives Firebase Cloud Messaging callbacks: it stores push tokens, registers them with the app
 * server together with the user's notification settings, and turns incoming data messages into
 * Push objects for PushNotiManager. The companion holds an in-memory isValidToken flag. It is set
 * when a token is found in preferences, fetched through FirebaseInstanceId, or delivered to
 * onNewToken. Both the fetch listener and onNewToken store the token, call
 * sendRegistrationToServerWithRetry and post a PushTokenEvent on RxBus, in that order.
 */
package net.daum.android.webtoon.service

import android.text.TextUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.framework.domain.Push
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.AppInfoInteractor
import net.daum.android.webtoon.manager.PushNotiManager

import org.json.JSONException
import org.json.JSONObject

class FirebasePushService : FirebaseMessagingService() {

    companion object {
        private val DEBUG = false

        /**
         * Lives only in memory, so it starts false in each new process; ensureToken then re-checks
         * preferences before fetching. Nothing in this class sets it back to false.
         */
        var isValidToken = false

        @JvmStatic
        fun ensureToken(): Boolean {
            if (isValidToken) {
                return true
            }
            val token = PreferHelper.getPushToken()
            if (token.isNotEmpty()) {
                isValidToken = true
                return true
            }
            // No stored token yet: request it asynchronously and report false for now
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Logger.error("getInstanceId failed", task.exception)
                        return@addOnCompleteListener
                    }
                    // A null task result gives a null token, which the empty check below rejects
                    // the same way as an empty string.
                    val refreshedToken = task.result?.token
                    if (TextUtils.isEmpty(refreshedToken)) {
                        return@addOnCompleteListener
                    }
                    // Saving the token lets later ensureToken calls return true straight from
                    // preferences.
                    PreferHelper.setPushToken(refreshedToken)
                    isValidToken = true
                    sendRegistrationToServerWithRetry(refreshedToken)
                    RxBus.getInstance().post(RxEvent.PushTokenEvent())
                }
            return false
        }

        @JvmStatic
        fun sendRegistrationToServerWithRetry(token: String? = null) {
            sendRegistrationToServerWithRetry(
                PreferHelper.getUsingServiceNotification(),
                PreferHelper.getUsingRecommendNotification(),
                PreferHelper.getUsingNightNotification(),
                PreferHelper.getUsingGidamooChargeNotification(),
                token ?: ""
            )
        }

        fun sendRegistrationToServerWithRetry(
            usingServiceNotification: Boolean,
            usingRecommendNotification: Boolean,
            usingNightNotification: Boolean,
            usingGidamooChargeNotification: Boolean,
            pushToken: String
        ) {
            // Each flag is sent as text, e.g. service true and night false become "on" and "off".
            val serviceUsingString = if (usingServiceNotification) "on" else "off"
            val recommendUsingString = if (usingRecommendNotification) "on" else "off"
            val nightUsingString = if (usingNightNotification) "on" else "off"
            val gidamooUsingString = if (usingGidamooChargeNotification) "on" else "off"

            var token = pushToken
            // An empty argument falls back to the stored token; if that is also empty, nothing is
            // sent.
            if (TextUtils.isEmpty(token)) {
                token = PreferHelper.getPushToken()
                if (TextUtils.isEmpty(token)) {
                    return
                }
            }

            val appId = InitManager.getInstance().appId

            Logger.info(
                "FirebasePushService",
                "sendRegistrationToServer : $appId"
            )
            AppInfoInteractor.getInstance().sendAppInfo(
                token,
                appId,
                "webtoon_gcm",
                "android",
                serviceUsingString,
                recommendUsingString,
                nightUsingString,
                gidamooUsingString
            )
        }
    }

    /**
     * Called by Firebase with a new token. It runs the same steps as the success path in
     * ensureToken, so both paths leave the same state.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PreferHelper.setPushToken(token)
        isValidToken = true
        sendRegistrationToServerWithRetry(token)
        RxBus.getInstance().post(RxEvent.PushTokenEvent())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages without a pushId are dropped. Any other missing keys reach the builder as null.
        if (TextUtils.isEmpty(remoteMessage.data["pushId"])) {
            return
        }

        var pushBuilder = Push.Builder().setPushId(remoteMessage.data["pushId"])
            .setPushType(remoteMessage.data["pushType"]).setContentType(remoteMessage.data["contentType"])
            .setContentTitle(remoteMessage.data["contentTitle"]).setContentText(remoteMessage.data["contentText"])
            .setUrl(remoteMessage.data["url"]).setBigPicture(remoteMessage.data["bigPicture"])
            .setBigText(remoteMessage.data["bigText"]).setLargeIcon(remoteMessage.data["largeIcon"])
            .setTicker(remoteMessage.data["ticker"])

        try {
            // The optional "data" entry is parsed as JSON. Push.Data is attached only when it has
            // both "url" and "price". Malformed JSON is recorded to Crashlytics, and the push is
            // still sent without data.
            var json = remoteMessage.data["data"]
            if (json != null) {
                val jo = JSONObject(json)
                if (jo != null && jo.has("url") && jo.has("price")) {
                    val d = Push.Data()
                    d.setUrl(jo.getString("url"))
                    d.setPrice(jo.getString("price"))
                    pushBuilder.setData(d)
                }
            }
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        PushNotiManager.getInstance().sendPush(this, pushBuilder.build())
    }
}
