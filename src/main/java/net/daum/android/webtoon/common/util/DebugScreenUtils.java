/*
 * Sends start, stop and control commands to DebugScreenService as intents through startService,
 * and registers that service's notification channel. Each sender first checks an activation flag,
 * then a non-null context, and startDebugScreen also checks the overlay permission. Reset, show
 * and hide share one CONTROL action built by getControlIntent and differ only in the "command"
 * extra.
 */
package net.daum.android.webtoon.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.DebugScreenService;

public class DebugScreenUtils {

    /**
     * Returns false as written, so stop, reset, show and hide always return early, and only
     * startDebugScreen with forceActivated set to true can send an intent.
     */
    private static boolean isActivated() {
        return false;
    }

    public static void createNotificationChannel(@NonNull Context context, @NonNull NotificationManager notificationManager) {
        // NotificationChannel exists only from API 26, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel mChannel = new NotificationChannel("push.channel.id.debug.screen",
                context.getString(R.string.debug_screen_title),
                NotificationManager.IMPORTANCE_DEFAULT);
        String description = context.getString(R.string.debug_screen_description);
        mChannel.setDescription(description);
        // Turns off the app icon badge for notifications posted on this channel.
        mChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(mChannel);
    }

    public static void startDebugScreen(Context context) {
        startDebugScreen(context, false);
    }

    public static void startDebugScreen(Context context, boolean forceActivated) {
        // The forceActivated flag skips only the activation check; a null context or a missing
        // overlay permission still stops the call.
        if (!forceActivated && !isActivated()) {
            return;
        }
        if (context == null) {
            return;
        }
        // Settings.canDrawOverlays exists only from API 23, so below that level no permission
        // check is made and the service is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }

        Intent intent = new Intent("net.daum.android.webtoon.intent.debug.screen.ON");
        intent.setClass(context, DebugScreenService.class);
        context.startService(intent);
    }

    public static void stopDebugScreen(Context context) {
        if (!isActivated()) {
            return;
        }
        if (context == null) {
            return;
        }

        Intent intent = new Intent("net.daum.android.webtoon.intent.debug.screen.OFF");
        intent.setClass(context, DebugScreenService.class);
        context.startService(intent);
    }

    public static void resetCurrentTraffic(Context context) {
        if (!isActivated()) {
            return;
        }
        if (context == null) {
            return;
        }

        Intent intent = getControlIntent(context, "reset");
        context.startService(intent);
    }

    public static void showDebugScreen(Context context) {
        if (!isActivated()) {
            return;
        }
        if (context == null) {
            return;
        }

        Intent intent = getControlIntent(context, "show");
        context.startService(intent);
    }

    public static void hideDebugScreen(Context context) {
        if (!isActivated()) {
            return;
        }
        if (context == null) {
            return;
        }

        Intent intent = getControlIntent(context, "hide");
        context.startService(intent);
    }

    /**
     * Builds the intent without sending it and without checking activation or context, so callers
     * must check these first; command is one of "reset", "show" or "hide" in this class.
     */
    public static Intent getControlIntent(Context context, String command) {
        Intent intent = new Intent("net.daum.android.webtoon.intent.debug.screen.CONTROL");
        intent.setClass(context, DebugScreenService.class);
        intent.putExtra("command", command);
        return intent;
    }
}
