/*
 * Keeps the device's push token saved in CommonPref and registered with the API server, and turns
 * incoming data messages into app notifications. A token arrives in one of two ways: ensureToken
 * asks FirebaseMessaging for one only when none is stored and none has been accepted yet, and
 * onNewToken receives one when Firebase issues it. Each new token is saved, marked valid, sent
 * through sendRegistrationToServerWithRetry and announced with PushTokenEvent. isValidToken and
 * pref live in the companion, so every instance shares them, as do callers that never create the
 * service.
 */
package com.obnevik.kakaowebtoon.app.notification

import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.notification.Push
import com.obnevik.kakaowebtoon.framework.notification.PushNotiManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.notification.NotificationInteractor
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil

class FirebasePushService : FirebaseMessagingService() {
    companion object {
        private const val DEBUG = false
        /**
         * Shared flag. Once it is true, ensureToken skips the Firebase fetch and only re-sends the
         * stored token.
         */
        private var isValidToken = false
        /**
         * This is resolved from Koin the first time the companion is used, so Koin must be set up
         * before any member here is called.
         */
        val pref: CommonPref =
            KoinHelper.getObj(CommonPref::class.java) as CommonPref

        /**
         * The fetch is asynchronous, so saving and registering happen later in the listener. A
         * failed or empty result leaves isValidToken false, and the next call fetches again.
         */
        fun ensureToken() {
            if (!isValidToken && pref.pushToken.isNullOrEmpty()) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener {
                    if (it.isSuccessful && !it.result.isNullOrEmpty()) {
                        it.result?.let { pushToken ->
                            pref.pushToken = pushToken
                            isValidToken = true
                            sendRegistrationToServerWithRetry(pref.pushToken, DeviceInfoUtil.getOsName())
                            EventBus.post(KWEvent.PushTokenEvent())
                        }
                    }
                }
            } else {
                // A token is already stored or was accepted earlier, so nothing is fetched. It is
                // re-sent on every call, but PushTokenEvent is not posted on this path.
                isValidToken = true
                sendRegistrationToServerWithRetry(pref.pushToken, DeviceInfoUtil.getOsName())
            }
        }

        /**
         * An empty pushToken falls back to the stored token. Nothing is sent when both are empty
         * or while KWHostInfo.apiServer is still empty.
         */
        fun sendRegistrationToServerWithRetry(pushToken: String, os: String) {
            val token = if (TextUtils.isEmpty(pushToken)) {
                pref.pushToken
            } else {
                pushToken
            }
            if (!TextUtils.isEmpty(token)) {
                if (!KWHostInfo.apiServer.isNullOrEmpty()) {
                    NotificationInteractor.sendDeviceInfo(token, os)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token also goes to AppsFlyer before it is saved and registered.
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        pref.pushToken = token
        isValidToken = true
        sendRegistrationToServerWithRetry(token, DeviceInfoUtil.getOsName())
        EventBus.post(KWEvent.PushTokenEvent())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages that carry this key are dropped before any notification is built.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            return
        }
        // The key field becomes the push id. A message without it is ignored.
        if (remoteMessage.data["key"].isNullOrEmpty()) return

        // Copies each data field onto its Push property: link becomes the url and trackingId
        // becomes the helix id. A missing field reaches its setter as null.
        val builder = Push.Builder()
                .setPushId(remoteMessage.data["key"])
                .setTopic(remoteMessage.data["topic"])
                .setPushType(remoteMessage.data["type"])
                .setContentTitle(remoteMessage.data["title"])
                .setContentText(remoteMessage.data["body"])
                .setUrl(remoteMessage.data["link"])
                .setLargeIcon(remoteMessage.data["thumbnail"])
                .setHelixId(remoteMessage.data["trackingId"])

        PushNotiManager.sendPush(context = this, push = builder.build())
    }
}
