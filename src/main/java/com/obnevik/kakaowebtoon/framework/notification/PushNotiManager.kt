/*
 * Turns incoming Push objects into Android system notifications and keeps a short history of
 * recent push ids in CommonPref so the same push is not shown twice. notificationChannelInit
 * should run before anything is posted, because both channel ids used by the builders must already
 * exist on the device. sendPush is the entry point: it checks the device preference and the
 * duplicate filter, maps pushType to a display type and hands off to the text, picture, big
 * picture or download progress builder. The text and picture builders post through the
 * permission-checked notify. Notification ids come from hashCode of the push id or a fixed string,
 * so cancelPush needs that same number.
 */
package com.obnevik.kakaowebtoon.framework.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Icon
import android.media.RingtoneManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jalvania.extensions.colorFromId
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.PushDisplayType
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.toUri

object PushNotiManager {
    /**
     * Compile-time constant; no code in this object reads it.
     */
    const val DEBUG = false

    const val TAG = "PushNotiManager"
    /**
     * Channel for ordinary pushes, created with high importance so heads-up display is possible.
     */
    const val CHANNEL_ID_NORMAL = "push.channel.id.normal"
    /**
     * Channel for download progress, created with low importance so repeated progress updates stay
     * quiet.
     */
    const val CHANNEL_ID_DOWNLOAD_PROGRESS = "push.channel.id.download.progress"
    /**
     * The KEY_PUSH_ constants are the extra names addPushToIntent writes onto the intent that a
     * tapped notification opens.
     */
    const val KEY_PUSH_ID = "PUSH_ID"
    const val KEY_PUSH_TYPE = "PUSH_ID_TYPE"
    const val KEY_PUSH_TOPIC = "PUSH_ID_TOPIC"
    const val KEY_PUSH_CONTENT_TITLE = "PUSH_CONTENT_TITLE"
    const val KEY_PUSH_HELIX_ID = "KEY_PUSH_HELIX_ID"
    /**
     * Resolved through the KoinHelper delegate; supplies the deviceNotification switch and the
     * stored list of recent push ids.
     */
    private val pref by KoinHelper.inject(CommonPref::class.java)

    private fun getNotificationManager(context: Context): NotificationManager? {
        // Safe cast, so callers get null instead of an exception when the service is not a
        // NotificationManager; every caller then skips its work through ?.
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    fun notificationChannelInit(context: Context) {
        (context.getString(R.string.notification_category_common) to context.getString(R.string.notification_channel_common)).let {
            // Creating a channel whose id already exists does not fail, so this can run on every
            // start; the pair holds the visible channel name first and its description second.
            NotificationChannel(
                CHANNEL_ID_NORMAL,
                it.first,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = it.second
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                getNotificationManager(context)?.createNotificationChannel(this)
            }
        }

        (context.getString(R.string.notification_category_download) to context.getString(R.string.notification_channel_download)).let {
            // Same steps as the normal channel, but with low importance.
            NotificationChannel(
                CHANNEL_ID_DOWNLOAD_PROGRESS,
                it.first,
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = it.second
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                getNotificationManager(context)?.createNotificationChannel(this)
            }
        }
    }

    /**
     * Returns true only when pushId is already in the stored list; otherwise it records the id and
     * returns false, so calling it changes state.
     */
    private fun isReject(push: Push): Boolean {
        // check push message duplication
        if (push.pushType == "DOWNLOAD_PROGRESS") {
            // Progress updates reuse the same push id many times, so they bypass the duplicate
            // check entirely and are never recorded.
            return false
        }
        val listRecentPushIds = pref.jsonToListRecentPushIds
        if (listRecentPushIds != null && listRecentPushIds.size > 0) {
            // A null pushId is never found here, so pushes without an id are never rejected.
            val remove = listRecentPushIds.contains(push.pushId)
            if (remove) {
                return true
            }
            // Example: with ten stored ids, adding an eleventh makes size 11, the oldest at index
            // 0 is dropped, and ten ids are saved back.
            push.pushId?.let { listRecentPushIds.add(it) }

            // 10개 이상 쌓이지 않게 삭제
            if (listRecentPushIds.size > 10) {
                listRecentPushIds.removeAt(0)
            }
            pref.jsonToListRecentPushIds = listRecentPushIds
        } else {
            // First push on an empty or missing list starts a new list; a null pushId leaves the
            // preference untouched.
            val list = arrayListOf<String>()
            push.pushId?.let {
                list.add(it)
                pref.jsonToListRecentPushIds = list
            }
        }
        return false
    }

    fun sendPush(context: Context, push: Push): Boolean {
        // apply is inline, so the return inside it leaves sendPush with false. deviceNotification
        // is checked first, and because of short-circuiting a disabled device never records push
        // ids as seen.
        val internalPush = push.apply {
            if (!pref.deviceNotification || isReject(this)) {
                return false
            }
        }

        // Every accepted push reaches this when, and sendPush returns true even if a builder later
        // logs an exception or the permission check stops the post.
        when (getPushDisplayType(internalPush)) {
            PushDisplayType.SYSTEM_NOTIFICATION_TEXT -> {
                sendTextSystemPush(context, internalPush)
            }

            PushDisplayType.SYSTEM_NOTIFICATION_PICTURE -> {
                sendPictureSystemPush(context, internalPush)
            }

            PushDisplayType.SYSTEM_NOTIFICATION_GIDAMOO -> {
                sendPictureSystemPush(context, internalPush)
            }

            PushDisplayType.SYSTEM_NOTIFICATION_BIG_PICTURE -> {
                sendBigPictureSystemPush(context, internalPush)
            }

            PushDisplayType.SYSTEM_NOTIFICATION_PROGRESS -> {
                sendProgressSystemPush(context, internalPush)
            }

            PushDisplayType.NOTIFICATION_REJECT -> {
            }
        }
        return true
    }

    private fun getPushDisplayType(push: Push): PushDisplayType {
        // Unknown or null pushType falls to the text layout; EPISODE_UPDATE and
        // WAIT_FOR_FREE_TICKET_UNLOCKED share the picture layout, and HELIX shares the big picture
        // layout with image promotions.
        return when (push.pushType) {
            "EPISODE_UPDATE" -> PushDisplayType.SYSTEM_NOTIFICATION_PICTURE
            "MSG_IMG_PROMOTION" -> PushDisplayType.SYSTEM_NOTIFICATION_BIG_PICTURE
            "HELIX" -> PushDisplayType.SYSTEM_NOTIFICATION_BIG_PICTURE
            "DOWNLOAD_PROGRESS" -> PushDisplayType.SYSTEM_NOTIFICATION_PROGRESS
            "WAIT_FOR_FREE_TICKET_UNLOCKED" -> PushDisplayType.SYSTEM_NOTIFICATION_PICTURE

            // default Type
            else -> PushDisplayType.SYSTEM_NOTIFICATION_TEXT
        }
    }

    /**
     * Null fields are still put as extras, so the receiver sees a key holding a null value rather
     * than no key.
     */
    private fun addPushToIntent(intent: Intent, push: Push) {
        intent.putExtra(KEY_PUSH_ID, push.pushId)
        intent.putExtra(KEY_PUSH_TYPE, push.pushType)
        intent.putExtra(KEY_PUSH_TOPIC, push.topic)
        intent.putExtra(KEY_PUSH_CONTENT_TITLE, push.contentTitle)
        intent.putExtra(KEY_PUSH_HELIX_ID, push.helixId)
    }

    private fun sendTextSystemPush(context: Context, push: Push) {
        try {
            // The push url is turned into an app scheme uri, so tapping opens whatever screen that
            // scheme routes to.
            val intent = Intent(Intent.ACTION_VIEW, SchemeUtils.makeScheme(push.url).toUri())
            addPushToIntent(intent, push)
            // NEW_TASK replaces all existing flags on this intent rather than adding to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // Kotlin hashCode on a nullable String gives 0 for null, so all id-less pushes share
            // request code and notification id 0 and replace one another. The same value is used
            // for both, so a repeat of one pushId updates a single notification.
            val requestId = push.pushId.hashCode()
            val pendingIntent =
                PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // Sound, lights and high priority matter on devices below Android 8; on newer ones the
            // channel importance decides heads-up.
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val builder =
                NotificationCompat.Builder(
                    context,
                    CHANNEL_ID_NORMAL
                )
                    .setSmallIcon(com.obnevik.kakaowebtoon.framework.R.drawable.ico_push)
                    .setContentTitle(push.contentTitle)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(push.contentText))
                    .setAutoCancel(true)
                    .setLights(Color.BLUE, 1, 1)
                    .setColor(context.getNotificationColor())
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH) // 헤드업 사용하려면 중요도를 높여야 함
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
            notify(context, requestId, builder.build())
        } catch (ignored: Exception) {
            // Failures are logged and swallowed, so one bad push cannot crash the caller.
            Logger.recordException(ignored)
        }
    }

    private fun sendPictureSystemPush(context: Context, push: Push) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, SchemeUtils.makeScheme(push.url).toUri())
            // Unlike the text path, no NEW_TASK flag is set on this intent.
            addPushToIntent(intent, push)

            val requestId = push.pushId.hashCode()
            val pendingIntent =
                PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // builder is a var because the success callback reassigns it with the large icon
            // before posting.
            var builder = NotificationCompat.Builder(
                context,
                CHANNEL_ID_NORMAL
            ).setContentTitle(push.contentTitle)
                .setSmallIcon(com.obnevik.kakaowebtoon.framework.R.drawable.ico_push)
                .setColor(context.getNotificationColor())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_PROMO)

            builder.setContentText(push.contentText)

            // Posting happens inside the loader callbacks, so the notification appears only after
            // the image attempt ends; a failed load still posts the same notification without a
            // large icon.
            ImageManager.loadBitmap(
                url = push.largeIcon,
                type = ImageManager.Type.WEBP,
                onLoadFailed = {
                    notify(context, requestId, builder.build())
                },
                onResourceReady = {
                    builder = builder.setLargeIcon(it)
                    notify(context, requestId, builder.build())
                }
            )
        } catch (ignored: Exception) {
            Logger.recordException(ignored)
        }
    }

    private fun sendBigPictureSystemPush(context: Context, push: Push) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, SchemeUtils.makeScheme(push.url).toUri())
            addPushToIntent(intent, push)

            // Gives the same number as the text path: hash of the push id, or 0 when it is null.
            val pushId = push.pushId?.hashCode() ?: 0
            val pendingIntent =
                PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            var builder = NotificationCompat.Builder(
                context,
                CHANNEL_ID_NORMAL
            ).setContentTitle(push.contentTitle)
                .setSmallIcon(com.obnevik.kakaowebtoon.framework.R.drawable.ico_push)
                .setColor(context.getNotificationColor())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_PROMO)

            builder.setContentText(push.contentText)

            // The one loaded bitmap serves as both large icon and expanded picture; a failed load
            // falls back to a plain notification with title and text.
            ImageManager.loadBitmap(
                url = push.largeIcon,
                type = ImageManager.Type.WEBP,
                onLoadFailed = {
                    notify(context, pushId, builder.build())
                },
                onResourceReady = {
                    builder = builder.setLargeIcon(it).setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(it)
                            .bigLargeIcon(null as Icon?)
                    )
                    notify(context, pushId, builder.build())
                }
            )
        } catch (ignored: Exception) {
            Logger.recordException(ignored)
        }
    }

    // Posts only when the notification permission has been granted
    private fun notify(context: Context, id: Int, notification: Notification) {
        // The permission is named by string; if it is not granted the notification is dropped
        // without any log.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return
        }
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    private fun sendProgressSystemPush(context: Context, push: Push) {
        try {
            var builder = NotificationCompat.Builder(context, CHANNEL_ID_DOWNLOAD_PROGRESS)
                .setSmallIcon(com.obnevik.kakaowebtoon.framework.R.drawable.ico_push)
                .setColor(context.getNotificationColor())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)

            var contentTitle = push.contentTitle
            var contentText = push.contentText
            // In-progress updates all post under the hash of this fixed string, so each update
            // replaces the same ongoing notification.
            var pushId = "PUSH_ID_DOWNLOAD_PROGRESS"

            // progress becomes the bar maximum; 0 for failed or finished removes the bar, while
            // the else branch gives a 0 to 100 bar filled to push.progress.
            val progress = when (push.episodeDownloadStatus) {
                EpisodeDownloadStatus.DOWNLOAD_FAILED -> {
                    // The ongoing progress notification is removed before the result is posted
                    // under the push's own id, so the result does not overwrite it.
                    NotificationManagerCompat.from(context).cancel("PUSH_ID_DOWNLOAD_PROGRESS".hashCode())
                    pushId = push.pushId ?: "PUSH_ID_DOWNLOAD_PROGRESS"

                    val cmpIntent: Intent = Intent(Intent.ACTION_VIEW, SchemeUtils.makeScheme("content/push/${push.contentId}").toUri())
                    val requestId = 0
                    val pendingIntent =
                        PendingIntent.getActivity(context, requestId, cmpIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    builder.setContentIntent(pendingIntent)

                    // A null title or text becomes the word null inside the formatted message,
                    // because of the string template.
                    contentTitle = String.format(
                        KoinHelper.getResContext().resources.getString(R.string.contenthome_sidemenu_download_fail_popup_title),
                        "$contentTitle"
                    )
                    contentText = String.format(
                        KoinHelper.getResContext().resources.getString(R.string.contenthome_sidemenu_download_fail_popup_content),
                        "$contentText"
                    )
                    0
                }

                EpisodeDownloadStatus.DOWNLOAD_FINISHED -> {
                    val cmpIntent: Intent = Intent(Intent.ACTION_VIEW, SchemeUtils.makeScheme(push.url).toUri())
                    cmpIntent.putExtra("KEY_CONTENT_ID", push.contentId)
                    cmpIntent.putExtra("KEY_CONTENT_TITLE", push.contentTitle)
                    // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with this request
                    // code and a matching intent keeps its earlier extras.
                    val requestId = push.contentId?.toInt() ?: 0
                    val pendingIntent =
                        PendingIntent.getActivity(context, requestId, cmpIntent, PendingIntent.FLAG_IMMUTABLE)
                    builder.setContentIntent(pendingIntent)

                    NotificationManagerCompat.from(context).cancel("PUSH_ID_DOWNLOAD_PROGRESS".hashCode())

                    pushId = push.pushId ?: "PUSH_ID_DOWNLOAD_PROGRESS"

                    contentTitle = String.format(
                        KoinHelper.getResContext().resources.getString(R.string.contenthome_sidemenu_download_complete_popup_title),
                        "$contentTitle"
                    )
                    contentText = String.format(
                        KoinHelper.getResContext().resources.getString(R.string.contenthome_sidemenu_download_complete_popup_content),
                        "$contentText"
                    )
                    0
                }

                else -> 100
            }

            // Inside run, the two-argument notify is NotificationManagerCompat's own method, not
            // this object's permission-checked notify.
            NotificationManagerCompat.from(context).run {
                builder.setContentTitle(contentTitle)
                builder.setContentText(contentText)
                builder.setProgress(progress, push.progress, false)
                notify(pushId.hashCode(), builder.build())
            }
        } catch (ignored: Exception) {
            Logger.recordException(ignored)
        }
    }

    fun cancelPush(context: Context, notificationId: Int) {
        // Pass the id used when posting, such as the push id hash or the hash of
        // PUSH_ID_DOWNLOAD_PROGRESS.
        getNotificationManager(context)?.cancel(notificationId)
    }

    private fun Context.getNotificationColor(): Int {
        // Accent color applied by setColor to all notifications posted here.
        return resources.colorFromId(R.color.notification_text_color)
    }
}
