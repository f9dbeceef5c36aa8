/*
 * Registers the device with the push library, keeps the relay server's push on/off state in line
 * with the stored preferences, and turns incoming push payloads into Android notifications.
 * Registration starts in registNotification. onSuccessRegisterForPushNoti then stores the returned
 * device token in settings and calls modifyPushStateToServer with the three stored notification
 * flags. That stored token is the shared state: registNotificationAndPushStateToServer and
 * checkDeviceTokenAndRegistPush register first when it is blank and otherwise report to the server
 * directly. Incoming messages are parsed as nested JSON. Webtoon and leaguetoon updates open an
 * episode viewer, and anything else goes to notifyMessage, sometimes only after an image finishes
 * loading.
 */
package net.daum.android.webtoon.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.model.Push;
import net.daum.mf.push.MobilePushLibrary;
import net.daum.mf.push.MobilePushLibraryCallback;
import net.daum.mf.push.PushNotiException;
import net.daum.mf.report.MobileReportLibrary;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 푸쉬 서비스에 접근하기 위한 서비스 클래스
 */
@EBean(scope = EBean.Scope.Singleton)
public class PushService implements MobilePushLibraryCallback {

    protected final static Logger logger = LoggerFactory.getLogger(PushService.class);
    /**
     * Sent as the "sender" extra of the registration intent built in registNotification.
     */
    public final static transient String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Sent as the "package" extra of the registration intent, next to SENDER_ID.
     */
    private static final transient String PACKAGE = "net.daum.android.webtoon";

    /**
     * Holds the device token and the three notification flags; each method reads them at call time
     * rather than caching them.
     */
    @Pref
    protected GlobalSettings_ settings;

    /**
     * Used for registration, PendingIntents and notifications in notifyMessage;
     * onRecivePushNotiMessage uses its own context parameter for the NotificationManager instead.
     */
    @RootContext
    protected Context context;

    /**
     * Its currentVersion is sent to the server only by modifyPushStateToServer.
     */
    @App
    protected WebtoonApplication webtoonApplication;

    @StringRes(R.string.notification_content_text)
    protected String notificationContentText;

    @StringRes(R.string.notification_ticker_text)
    protected String notificationTickerText;

    /**
     * Label of the settings action button that notifyMessage adds to general-message
     * notifications.
     */
    @StringRes(R.string.notification_setting_text)
    protected String notificationSettingText;

    /**
     * push service register - with sender id
     */
    public void registNotification() {
        // Any failure is only logged with its message, so callers cannot tell whether registration
        // was handed off; a token is saved only in onSuccessRegisterForPushNoti.
        try {
            // The intent carries no target of its own; it only bundles the action, sender and
            // package extras for the push library.
            Intent pushNotiIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            pushNotiIntent.putExtra("sender", SENDER_ID);
            pushNotiIntent.putExtra("package", PACKAGE);
            MobilePushLibrary.getInstance().registerForPushNoti(context, pushNotiIntent);
        } catch (Exception e) {
            logger.error("PushService - Push Library registerForPushNoti error : " + e.getMessage());
        }
    }

    /**
     * push service unregister
     */
    public void unregistNotification() {
        try {
            // Only PushNotiException is caught here. The stored device token is left as it is, and
            // the relay server is not told; removePushStateToServer does that separately.
            MobilePushLibrary.getInstance().unregisterForPushNoti(context, false);
        } catch (PushNotiException e) {
            logger.error("PushService - Push Library unregisterForPushNoti error : " + e.getMessage());
        }
    }

    /**
     * relay service에게 알림등록 수행
     */
    public void registNotificationAndPushStateToServer() {
        // Blank means null, empty or whitespace only. With a token, only a single "on" state is
        // sent, not the three separate flags.
        if (StringUtils.isBlank(settings.deviceToken().get())) {
            registNotification();
        } else {
            registPushStateToServer();
        }
    }

    /**
     * 디바이스 토큰이 없다면 등록하고 있다면 relay service에 설정을 알려줌
     */
    public void checkDeviceTokenAndRegistPush() {
        // Unlike registNotificationAndPushStateToServer, an existing token leads to sending all
        // three stored flags plus the app version.
        if (StringUtils.isBlank(settings.deviceToken().get())) {
            registNotification();
        } else {
            modifyPushStateToServer(settings.sendingCabinetNotification().get(),
                    settings.sendingRecommendContentNotification().get(),
                    settings.sendingNightNotification().get());
        }
    }

    /**
     * 알림 등록되어 있는 정보로 서버에 동기화
     */
    @Background
    void registPushStateToServer() {
        // @Background runs this off the caller's thread, so the outcome is only logged. A null
        // Push counts as failure and exceptions are swallowed. No blank-token check is made here;
        // both callers check first.
        try {
            // Uses the single-state "on" overload with no version or per-category flags.
            Push push = Push.onOff(settings.deviceToken().get(), "on");
            if (push != null) {
                logger.info("PushService - registPushStateToServer : 알림등록에 성공하였습니다.");
            } else {
                logger.info("PushService - registPushStateToServer : 알림등록에 실패하였습니다.");
            }
        } catch (Exception e) {
            logger.error("PushService - registPushStateToServer error : " + e.getMessage());
        }
    }

    /**
     * relay service의 push 정보 삭제
     */
    @Background
    public void removePushStateToServer() {
        try {
            // Skips the server call entirely when no token is stored, so "off" is never sent for a
            // blank token.
            if (!StringUtils.isBlank(settings.deviceToken().get())) {
                Push push = Push.onOff(settings.deviceToken().get(), "off");
                if (push != null) {
                    logger.info("PushService - removePushStateToServer : 알림삭제에 성공하였습니다.");
                } else {
                    logger.info("PushService - removePushStateToServer : 알림삭제에 실패하였습니다.");
                }
            }
        } catch (Exception e) {
            logger.error("PushService - removePushStateToServer error : " + e.getMessage());
        }
    }

    /**
     * 알림 등록되어 있는 정보로 서버에 동기화
     *
     * @param cabinetPush           캐비닛 알림
     * @param recommendContentPush  추천 컨텐츠 알림
     * @param nightPush             야간 알림 여부
     */
    @Background
    public void modifyPushStateToServer(boolean cabinetPush, boolean recommendContentPush, boolean nightPush) {
        // Each boolean becomes the string the server expects; for example (true, false, true)
        // sends "on", "off", "on".
        String cabinetPushOnOff = cabinetPush ? "on" : "off";
        String recommendPushOnOff = recommendContentPush ? "on" : "off";
        String nightPushOnOff = nightPush ? "on" : "off";

        try {
            // The token is read when the background task runs, so a token saved with apply just
            // before the call is already visible.
            Push push = Push.onOff(settings.deviceToken().get(), cabinetPushOnOff, recommendPushOnOff, nightPushOnOff,
                    webtoonApplication.currentVersion);
            if (push != null) {
                logger.info("PushService - registPushStateToServer : 알림등록에 성공하였습니다. cabinetPushOnOff = "
                        + cabinetPushOnOff + ", recommendPushOnOff = " + recommendPushOnOff + ", nightPushOnOff = "
                        + nightPushOnOff + ", currentVersion = " + webtoonApplication.currentVersion);
            } else {
                logger.info("PushService - registPushStateToServer : 알림등록에 실패하였습니다. cabinetPushOnOff = "
                        + cabinetPushOnOff + ", recommendPushOnOff = " + recommendPushOnOff + ", nightPushOnOff = "
                        + nightPushOnOff + ", currentVersion = " + webtoonApplication.currentVersion);
            }
        } catch (Exception e) {
            logger.error("PushService - registPushStateToServer error : " + e.getMessage());
        }
    }

    @Override
    public void onErrorRegisterForPushNoti(Context context, String service, String errMessage) {
        // Failure is only logged at debug level; nothing retries and the stored token is not
        // touched.
        logger.debug("onErrorRegisterForPushNoti serviceType : {}, errorMessage : {}", service, errMessage);
    }

    @Override
    public void onRecivePushNotiMessage(Context context, String service, String message) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            Notification notification;
            Intent intent;
            // The payload must be an object whose "data" field is a string holding another JSON
            // object. A missing key makes getString throw JSONException, which the catch below
            // logs, and no notification is shown.
            final JSONObject message_recv = new JSONObject(message);
            JSONObject data = new JSONObject(message_recv.getString("data"));

            // 웹툰 업데이트 알림
            if (data.has("webtoon")) {
                logger.info("웹툰 업데이트 알림이 왔습니다.");

                JSONObject webtoon = new JSONObject(data.getString("webtoon"));
                JSONObject webtoonEpisode = new JSONObject(data.getString("webtoonEpisode"));

                Uri uri = Uri.parse("daumwebtoon://viewer/" + webtoonEpisode.getString("id"));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("referType", "push");
                // Request code 0 is shared, but intents with different data URIs are distinct
                // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when the same episode
                // is pushed again.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Content and ticker texts differ only by the prefix; both use the series title
                // and the episode title.
                String contentText = String.format("'%s'의 %s가(이) 업데이트 되었습니다.",
                        webtoon.getString("title"), webtoonEpisode.getString("title"));
                String tickerText = String.format("Daum 웹툰 - '%s'의 %s가(이) 업데이트 되었습니다.",
                        webtoon.getString("title"), webtoonEpisode.getString("title"));

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentText(contentText)
                        .setContentTitle(context.getString(R.string.notification_contentTitle_text))
                        .setSmallIcon(R.drawable.ico_push)
                        .setTicker(tickerText)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                notification = builder.build();

                // Sound and vibration are added to the built notification's defaults rather than
                // through the builder.
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                // The ID is the hash of the ticker text, so a second push with the same two titles
                // replaces the earlier notification, while different titles stack.
                notificationManager.notify(tickerText.hashCode(), notification);
            }
            // 리그툰 업데이트 알림
            else if (data.has("leaguetoon")) {
                logger.info("리그툰 업데이트 알림이 왔습니다.");

                // Same steps as the webtoon branch, but with "leaguetoon" and "leaguetoonEpisode"
                // keys and the leagueviewer path.
                JSONObject leaguetoon = new JSONObject(data.getString("leaguetoon"));
                JSONObject leaguetoonEpisode = new JSONObject(data.getString("leaguetoonEpisode"));

                Uri uri = Uri.parse("daumwebtoon://leagueviewer/" + leaguetoonEpisode.getString("id"));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("referType", "push");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                String contentText = String.format("'%s'의 %s가(이) 업데이트 되었습니다.",
                        leaguetoon.getString("title"), leaguetoonEpisode.getString("title"));
                String tickerText = String.format("Daum 웹툰 - '%s'의 %s가(이) 업데이트 되었습니다.",
                        leaguetoon.getString("title"), leaguetoonEpisode.getString("title"));

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentText(contentText)
                        .setContentTitle(context.getString(R.string.notification_contentTitle_text))
                        .setSmallIcon(R.drawable.ico_push)
                        .setTicker(tickerText)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                notification = builder.build();

                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notificationManager.notify(tickerText.hashCode(), notification);
            }
            // 일반 알림
            else {
                logger.info("공지 알림이 왔습니다.");

                // The "message" field is itself a JSON string. notifyMessage needs its "url" and
                // "content" keys, plus the expanded_* keys when a picture is shown.
                final JSONObject messageObject = new JSONObject(data.getString("message"));

                // With an image, the notification is posted later from the loader callback,
                // outside this method's try/catch. Failure or cancellation still posts it without
                // a picture, so the message is not lost.
                if (messageObject.has("image")) {
                    // 이미지를 로딩한 후 메세지 통지
                    ImageLoader.getInstance().loadImage(messageObject.getString("image"),
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    notifyMessage(messageObject, null);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    notifyMessage(messageObject, null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    notifyMessage(messageObject, loadedImage);
                                }
                            });
                } else {
                    notifyMessage(messageObject, null);
                }
                // Logged as soon as the image load is requested, which can be before the
                // notification appears.
                logger.info("onRecivePushNotiMessage 종료합니다.");
            }
        } catch (JSONException jsone) {
            // Parse errors and runtime errors end handling with only a log entry; no notification
            // is posted.
            logger.error("onRecivePushNotiMessage error : {}", jsone);
        } catch (RuntimeException re) {
            logger.error("onRecivePushNotiMessage error : {}", re);
        }
    }

    @Override
    public void onSuccessRegisterForPushNoti(Context context, String service, String deviceToken) {
        // A blank token is treated as a failed registration, and nothing is stored or sent.
        if (StringUtils.isNotBlank(deviceToken)) {
            // Returns before storing anything when the injected preferences are absent; the
            // closing debug log is then skipped too.
            if (settings == null) {
                logger.info("settings is null");
                return;
            }

            // apply writes to disk later but updates the in-memory preferences at once, so the
            // background sync below reads the new token.
            settings.edit().deviceToken().put(deviceToken).apply();

            //동기화된 정보로 서버에서도 설정
            modifyPushStateToServer(settings.sendingCabinetNotification().get(),
                    settings.sendingRecommendContentNotification().get(),
                    settings.sendingNightNotification().get());
        } else {
            logger.info("알림 토큰 등록에 실패하였습니다.");
        }

        // Logs the token even on the blank-token path.
        logger.debug("onSuccessRegisterForPushNoti serviceType : {}, deviceToken : {}", service, deviceToken);
    }

    /**
     * 메세지를 Notification에 알린다
     *
     * @param messageObject 페이로드에 포함된 메세지
     * @param bitmap        (optional) 큰 이미지 자료
     */
    private void notifyMessage(JSONObject messageObject, Bitmap bitmap) {
        // Every exception, including a missing JSON key, is sent as a crash report, and nothing is
        // shown to the user.
        try {
            Notification notification;
            Intent intent;

            // 설정 버튼용 인텐트
            PendingIntent settingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("daumwebtoon://setting")),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if ("daumwebtoon".equals(Uri.parse(messageObject.getString("url")).getScheme())) {
                // 앱 스킴이면 해당 URL을 직접 연다
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageObject.getString("url")));
                intent.putExtra("referType", "push");
            } else {
                // 외부 URL은 realUrl로 전달한다
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("daumwebtoon://http"));
                // This path puts no referType extra, unlike the app-scheme path and the episode
                // notifications.
                intent.putExtra("realUrl", messageObject.getString("url"));
            }

            // Every wrapped web link shares the same data URI, so the hash of the content text is
            // the request code. Different messages get separate PendingIntents, while a repeat of
            // the same content reuses one and updates its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    messageObject.getString("content").hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.notification_contentTitle_text))
                    .setSmallIcon(R.drawable.ico_push)
                    .setTicker(messageObject.getString("content"))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            builder.addAction(R.drawable.btn_notification_setting, notificationSettingText, settingIntent);

            // The big-picture layout needs both a loaded bitmap and Jelly Bean or later. Only in
            // that case are expanded_content, expanded_title and expanded_summary required.
            if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setContentText(messageObject.getString("expanded_content"));
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.setBigContentTitle(messageObject.getString("expanded_title"));
                style.setSummaryText(messageObject.getString("expanded_summary"));
                // The same bitmap serves as the large icon in the expanded view and as the picture
                // itself.
                style.bigLargeIcon(bitmap);
                style.bigPicture(bitmap);
                builder.setStyle(style);
            } else {
                builder.setContentText(messageObject.getString("content"));
            }

            notification = builder.build();

            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The notification ID is the hash of the content text, matching the request code, so
            // repeating the same content replaces the earlier notification.
            notificationManager.notify(messageObject.getString("content").hashCode(), notification);
        } catch (Exception e) {
            MobileReportLibrary.getInstance().sendCrashReport(e, null);
        }
    }

}
