/*
 * Turns incoming Push messages into Android notifications or in-app bus events. sendPush drops
 * duplicates against a short list of recent push ids kept in PreferHelper. It then asks switchPush
 * to classify the push by its pushType, the night-time setting and whether a big picture is set,
 * and dispatches to the general, big-picture, charge or in-app sender. The notification senders
 * download images synchronously through getBitmapFromURL, so sendPush blocks its caller while they
 * load. On Android 8.0 and later, notificationChannelInit has to have run first, since the
 * builders post to CHANNEL_ID_NORMAL.
 */
package net.daum.android.webtoon.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.constant.PushType
import net.daum.android.webtoon.framework.domain.Push
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.DateUtils

/**
 * The constructor is private, so instances come only through the companion, which passes the
 * constructor reference to SingletonHolder.
 */
class PushNotiManager private constructor() {
    companion object : SingletonHolder<PushNotiManager>(::PushNotiManager) {
        const val DEBUG = false
        const val TAG = "PushNotiManager"
        const val CHANNEL_ID_NORMAL = "push.channel.id.normal"
        const val CHANNEL_ID_AD = "push.channel.id.ad"
        const val GROUP_KEY_NORMAL = "push.group.key.normal"
    }

    /**
     * 채널 설정 (안드로이드 8.0)
     */
    fun notificationChannelInit(context: Context) {
        // NotificationChannel exists only from API 26; on older releases the channel id given to
        // NotificationCompat.Builder is ignored, so nothing needs creating.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val name = context.getString(R.string.push_channel_name)
        val description = context.getString(R.string.push_channel_description)
        val normalChannel = NotificationChannel(CHANNEL_ID_NORMAL, name, NotificationManager.IMPORTANCE_HIGH)
        normalChannel.description = description
        normalChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // Both channels get the same name and description, so the system settings screen shows
        // them under one label.
        val downloadChannel = NotificationChannel("push.channel.id.download", name, NotificationManager.IMPORTANCE_HIGH)
        downloadChannel.description = description
        downloadChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // Creating a channel whose id already exists does not reset importance the user has
        // changed, so calling this on every start keeps user choices.
        val downloadChannelManager = getNotificationManager(context)
        downloadChannelManager?.createNotificationChannel(downloadChannel)

        val normalChannelManager = getNotificationManager(context)
        normalChannelManager?.createNotificationChannel(normalChannel)
    }

    /**
     * NotificationManager 객체를 가져오기
     */
    private fun getNotificationManager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    /**
     * 동일 메세지 수신 거부
     */
    private fun isReject(push: Push): Boolean {
        // If the stored list is missing or is not an ArrayList, the safe cast yields null and the
        // else branch starts a fresh list holding only this id.
        val prevLocalPush = PreferHelper.getJsonToListRecentPushIds() as? ArrayList<String>

        // Example: with 10 stored ids, a new id makes 11 and the oldest at index 0 is dropped, so
        // at most 10 ids are kept. A duplicate returns true without rewriting the list.
        if (prevLocalPush != null && prevLocalPush.size > 0) {
            if (prevLocalPush.contains(push.pushId)) {
                return true
            } else {
                prevLocalPush.add(push.pushId)
                if (prevLocalPush.size > 10) prevLocalPush.removeAt(0)
                PreferHelper.setJsonToListRecentPushIds(prevLocalPush)
            }
        } else {
            val pushIDs = arrayListOf<String>()
            pushIDs.add(push.pushId)
            PreferHelper.setJsonToListRecentPushIds(pushIDs)
        }

        return false
    }

    private fun sendBigPictureSystemPush(context: Context, push: Push) {
        try {
            val settingIntent = Intent(Intent.ACTION_VIEW)
            val settingUri = Uri.parse("daumwebtoon://setting")
            settingIntent.setData(settingUri)
            // Request code 0 with FLAG_UPDATE_CURRENT means every big-picture push shares and
            // refreshes one settings PendingIntent.
            val settingPendingIntent = PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val pushUri = Uri.parse(push.url)
            val pushIntent = Intent(Intent.ACTION_VIEW, pushUri)
            pushIntent.putExtra("PUSH_ID", push.pushId)
            pushIntent.putExtra("PUSH_CONTENT_TITLE", push.contentTitle)
            pushIntent.putExtra("PUSH_CONTENT_TYPE", push.contentType)
            // The receive time is stamped when the notification is built, not when it is tapped.
            pushIntent.putExtra("PUSH_RECEIVE_TIME", DateUtils.getCurrentDateTime())
            // The request code comes from pushId, so pushes with the same action and URI keep
            // their own PendingIntent and extras.
            val pushPendingIntent = PendingIntent.getActivity(context, push.pushId.hashCode(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            var notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                .setContentTitle(push.contentTitle)
                .setSmallIcon(R.drawable.ico_push)
                .setLargeIcon(getBitmapFromURL(push.largeIcon))
                .setTicker(push.ticker)
                .setColor(0xFFFF0000.toInt())
                .setAutoCancel(true)
                .setContentIntent(pushPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_PROMO)

            notificationBuilder.addAction(
                R.drawable.btn_notification_setting,
                context.getString(R.string.notification_setting_text),
                settingPendingIntent
            )

            // The collapsed view shows this text. When the big picture is shown, the style's
            // summary text repeats it.
            notificationBuilder.setContentText(push.contentText)
            val bigPicture = getBitmapFromURL(push.bigPicture)
            // A failed download or undecodable image yields null. The push is then posted as a
            // plain title-and-text notification.
            if (null != bigPicture) {
                val bigPictureStyle = NotificationCompat.BigPictureStyle()
                bigPictureStyle.setBigContentTitle(push.contentTitle)
                bigPictureStyle.setSummaryText(push.contentText)
                bigPictureStyle.bigLargeIcon(getBitmapFromURL(push.largeIcon))
                bigPictureStyle.bigPicture(bigPicture)
                notificationBuilder = notificationBuilder.setStyle(bigPictureStyle)
            }

            val notificationManager = NotificationManagerCompat.from(context)
            // The id is pushId.hashCode(), so a later push with the same pushId replaces the shown
            // notification instead of adding one.
            notificationManager.notify(push.pushId.hashCode(), notificationBuilder.build())
        } catch (ex: Exception) {
            // Any failure while building or posting is recorded and no notification appears.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    // 일반적인 System Notification 을 생성한다.
    private fun sendGeneralSystemPush(
        context: Context,
        push: Push,
        type: PushType = PushType.SYSTEM_NOTIFICATION_GENERAL
    ) {
        (push.url
            ?.let { Uri.parse(it) }
            ?.let { Intent(Intent.ACTION_VIEW, it) }
            )?.apply {
                // This block runs only when push.url is non-null. Otherwise the chain yields null
                // and nothing is posted.
                putExtra("PUSH_ID", push.pushId)
                putExtra("PUSH_CONTENT_TITLE", push.contentTitle)
                putExtra("PUSH_CONTENT_TYPE", push.contentType)
                putExtra("PUSH_RECEIVE_TIME", DateUtils.getCurrentDateTime())
                // NEW_TASK lets the activity start from the notification outside any existing
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }?.let {
                val pendingIntent = PendingIntent.getActivity(context, push.pushId.hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT)
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // BigTextStyle lets long content text expand. Sound and high priority take effect
                // only below Android 8.0; from 8.0 on, the channel's importance governs.
                val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                    .setSmallIcon(R.drawable.ico_push)
                    .setLargeIcon(getBitmapFromURL(push.largeIcon))
                    .setContentTitle(push.contentTitle)
                    .setStyle(
                        NotificationCompat.BigTextStyle().bigText(push.contentText)
                    )
                    .setTicker(push.ticker)
                    .setAutoCancel(true)
                    .setLights(Color.BLUE, 1, 1)
                    .setColor(0xFFFF0000.toInt())
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)

                NotificationManagerCompat.from(context).notify(push.pushId.hashCode(), notificationBuilder.build())
            }
    }

    /**
     * Returns false only for gidamoo history data or a duplicate id. It returns true otherwise,
     * even when switchPush rejects the push or the charge sender suppresses it.
     */
    fun sendPush(context: Context, push: Push): Boolean {
        // This branch runs before the duplicate check, so these ids are saved through
        // setUseGidamooId but never enter the recent-id list.
        if ("gidamoo_history_data" == push.pushType) {
            PreferHelper.setUseGidamooId(push.pushId)
            return false
        }

        // isReject records the id as a side effect. A push recorded here is therefore skipped on
        // redelivery even if switchPush then rejects it.
        if (isReject(push)) return false

        val type = switchPush(push)

        when (type) {
            PushType.NOTIFICATION_REJECT -> {
                Logger.log(
                    Log.INFO,
                    "메시지를 받으면 안됩니다."
                )
            }
            PushType.SYSTEM_NOTIFICATION_GENERAL -> {
                sendGeneralSystemPush(context, push)
                Logger.log(
                    Log.INFO,
                    "System 푸쉬를 보냅니다."
                )
            }
            PushType.SYSTEM_NOTIFICATION_BIGPICTURE -> {
                sendBigPictureSystemPush(context, push)
                Logger.log(
                    Log.INFO,
                    "System Big Picture 푸쉬를 보냅니다."
                )
            }
            PushType.SYSTEM_NOTIFICATION_GIDAMOO_HISTORY -> {
                sendGidamooChargeSystemPush(context, push)
                Logger.log(
                    Log.INFO,
                    "System Reward 충전 푸쉬를 보냅니다."
                )
            }
            // This type is chosen only when push.data is non-null, which the forced unwraps in
            // sendInAppPush rely on.
            PushType.INAPP_NOTIFICATION_REWORD -> {
                Logger.log(
                    Log.INFO,
                    "InApp 푸쉬를 보냅니다."
                )
                sendInAppPush(push)
            }
            else -> {
            }
        }
        return true
    }

    /**
     * 데이터를 빼서 Big picture 설정을 해야하는지, 푸쉬 타입별로 처리를 해아하는지를 스위칭을 하는 부분.
     */
    private fun switchPush(push: Push): PushType =
        if ("data" == push.pushType) {
            // A "data" push with no payload has nothing to show and is rejected.
            if (push.data != null) PushType.INAPP_NOTIFICATION_REWORD
            else PushType.NOTIFICATION_REJECT
        } else {
            // At night with night notifications turned off, every push that is not "data" is
            // rejected before its type is looked at.
            if (DateUtils.isNight()) {
                if (!PreferHelper.getUsingNightNotification()) PushType.NOTIFICATION_REJECT
                else if ("notification" == push.pushType) {
                    // Example: pushType "notification" with an empty bigPicture gives GENERAL;
                    // with an image URL it gives BIGPICTURE. Any other pushType that is not "data"
                    // becomes a charge push.
                    if (TextUtils.isEmpty(push.bigPicture)) PushType.SYSTEM_NOTIFICATION_GENERAL
                    else PushType.SYSTEM_NOTIFICATION_BIGPICTURE
                } else PushType.SYSTEM_NOTIFICATION_GIDAMOO_HISTORY
            } else {
                if ("notification" == push.pushType) {
                    if (TextUtils.isEmpty(push.bigPicture)) PushType.SYSTEM_NOTIFICATION_GENERAL
                    else PushType.SYSTEM_NOTIFICATION_BIGPICTURE
                } else PushType.SYSTEM_NOTIFICATION_GIDAMOO_HISTORY
            }
        }

    /**
     * Posts the price and url as a PushTopEvent on RxBus for a screen in the app to show, instead
     * of a system notification.
     */
    private fun sendInAppPush(push: Push) {
        RxBus.getInstance().post(
            RxEvent.PushTopEvent(
                push.data!!.price,
                push.data!!.url
            )
        )
    }

    /**
     * 기다무 충전 SystemPush 보내기
     */
    private fun sendGidamooChargeSystemPush(context: Context, push: Push) {
        // Charge notifications have their own opt-out, checked before the used-id list.
        if (!PreferHelper.getUsingGidamooChargeNotification()) return

        // A charge push is suppressed when its pushId is among the ids sendPush saved from
        // gidamoo_history_data pushes.
        val prevLocalPush = PreferHelper.getUseGidamooIds()
        if (!prevLocalPush.isNullOrEmpty() && prevLocalPush.contains(push.pushId)) return

        // The charge push is built exactly like a general notification.
        sendGeneralSystemPush(context, push, PushType.SYSTEM_NOTIFICATION_GIDAMOO_HISTORY)
    }

    /**
     * push 메세지의 이미지 URL 을 bitmap 으로 변경한다.
     */
    private fun getBitmapFromURL(strURL: String?): Bitmap? =
        if (TextUtils.isEmpty(strURL)) null
        else {
            // The request runs synchronously on the caller's thread. decodeStream returns null for
            // data it cannot decode, and IOException, including a malformed URL, is recorded and
            // also yields null.
            try {
                (URL(strURL).openConnection() as HttpURLConnection).run {
                    doInput = true
                    connect()
                    val inputStream = inputStream
                    BitmapFactory.decodeStream(inputStream)
                }
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }
}
