/*
 * Sends start, stop and control requests to DebugScreenService as intents through
 * Context.startService, and creates the notification channel used for the debug screen. Each
 * request method first checks isActivated, and only startDebugScreen with forced set to true can
 * skip that check. A forced start still needs overlay permission. All three control requests share
 * one action and differ only in the command extra that getControlIntent puts on the intent.
 */
package com.obnevik.kakaowebtoon.app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.service.DebugScreenService;
import com.obnevik.kakaowebtoon.framework.pref.CommonPref;

import org.koin.java.KoinJavaComponent;

/**
 * 디버그 화면 표시 여부를 관리하는 유틸 클래스
 */
@SuppressWarnings("ALL")
public class DebugScreenUtils {
    /**
     * Gate for every request method; a start request skips it only when forced is true, and for
     * all other requests its result decides whether any intent is sent.
     */
    private static boolean isActivated() {
        CommonPref commonPref = KoinJavaComponent.get(CommonPref.class);
        return false;
    }

    /**
     * 디버그 화면 표시용 알림 채널을 생성한다.
     */
    public static void createNotificationChannel(Context context,
                                                 NotificationManager notificationManager) {
        String channelName = context.getString(R.string.debug_screen_title);
        String channelDescription = context.getString(R.string.debug_screen_description);

        // The channel id is a fixed string, so notifications for this screen must be posted with
        // the same id. Calling createNotificationChannel again with an existing id does not create
        // a second channel.
        NotificationChannel notificationChannel = new NotificationChannel(
                "push.channel.id.debug.screen",
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 최초 디버그 화면 표시 요청을 한다.
     */
    public static void startDebugScreen(Context context) {
        // Not forced, so nothing is sent unless isActivated passes.
        startDebugScreen(context, false);
    }

    /**
     * 최초 디버그 화면 표시 요청을 한다. 오버레이 권한이 없으면 요청하지 않는다.
     * @param forced 활성화 여부와 관계없이 표시 요청할지 여부
     */
    public static void startDebugScreen(Context context, boolean forced) {
        if (forced || isActivated()) {
            if (context != null) {
                // Without overlay permission the request is dropped silently, with no prompt; the
                // service is started only when it can draw over other apps.
                if (Settings.canDrawOverlays(context)) {
                    // The ON action asks the service to begin showing. setClass makes the intent
                    // explicit, so only DebugScreenService receives it.
                    Intent intent = new Intent("com.jalvania.kakaowebtoon.intent.debug.screen.ON");
                    intent.setClass(context, DebugScreenService.class);
                    context.startService(intent);
                }
            }
        }
    }

    /**
     * 디버그 화면 종료를 요청한다.
     */
    public static void stopDebugScreen(Context context) {
        if (isActivated()) {
            if (context != null) {
                // Stop uses its own OFF action and, unlike start, does not check overlay
                // permission.
                Intent intent = new Intent("com.jalvania.kakaowebtoon.intent.debug.screen.OFF");
                intent.setClass(context, DebugScreenService.class);
                context.startService(intent);
            }
        }
    }

    /**
     * 트래픽 카운팅을 초기화한다.
     */
    public static void resetCurrentTraffic(Context context) {
        if (isActivated()) {
            if (context != null) {
                // Reset sends the CONTROL action with the command extra "reset". The service can
                // tell reset, show and hide apart only by that extra.
                context.startService(getControlIntent(context, "reset"));
            }
        }
    }

    /**
     * 디버그 화면 뷰 표시를 요청한다.
     */
    public static void showDebugScreen(Context context) {
        if (isActivated()) {
            if (context != null) {
                context.startService(getControlIntent(context, "show"));
            }
        }
    }

    /**
     * 디버그 화면 뷰 숨김을 요청한다.
     */
    public static void hideDebugScreen(Context context) {
        if (isActivated()) {
            if (context != null) {
                context.startService(getControlIntent(context, "hide"));
            }
        }
    }

    /**
     * 디버그 화면 뷰의 표시,숨김 컨트롤을 위한 Intent 객체를 생성한다.
     */
    public static Intent getControlIntent(Context context, String action) {
        // One action covers all control commands. The action argument goes into the "command"
        // extra and is not used as the intent action. Context is not null-checked here, so callers
        // check it first.
        Intent intent = new Intent("com.jalvania.kakaowebtoon.intent.debug.screen.CONTROL");
        intent.setClass(context, DebugScreenService.class);
        intent.putExtra("command", action);
        return intent;
    }
}
