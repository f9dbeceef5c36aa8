/*
 * Shows a floating overlay window with this app's network traffic and refreshes it about once a
 * second while the service runs in the foreground. onStartCommand sends the ON action to
 * startDebugScreen, which inflates the layout, hands it to the inner DebugScreen, adds it to the
 * WindowManager and posts a foreground notification whose actions send control commands back into
 * onStartCommand. A main-looper Handler runs the refresh loop: each MSG_UPDATE calls
 * DebugScreen.update, and a true result schedules the next message. DebugScreen's canUpdate flag
 * gates everything: setView sets it, a failed add or stop clears it, and every command or update
 * returns false while it is unset.
 */
package com.obnevik.kakaowebtoon.app.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.util.DebugScreenUtils;
import com.obnevik.kakaowebtoon.framework.pref.CommonPref;

import java.text.DecimalFormat;

import org.koin.java.KoinJavaComponent;

public class DebugScreenService extends Service {

    public static final String ACTION_ON = "com.jalvania.kakaowebtoon.intent.debug.screen.ON";
    public static final String ACTION_OFF = "com.jalvania.kakaowebtoon.intent.debug.screen.OFF";
    public static final String ACTION_CONTROL = "com.jalvania.kakaowebtoon.intent.debug.screen.CONTROL";
    public static final String EXTRA_COMMAND = "command";

    public static final String COMMAND_RESET = "reset";
    public static final String COMMAND_HIDE = "hide";
    public static final String COMMAND_SHOW = "show";
    public static final String COMMAND_HIDE_TRAFFIC = "hide.traffic";
    public static final String COMMAND_SHOW_TRAFFIC = "show.traffic";

    private static final boolean DEBUG = false;

    public static final String CHANNEL_ID = "push.channel.id.debug.screen";
    private static final int NOTIFICATION_ID = 9483953;

    static final String TAG = DebugScreen.class.getSimpleName();

    /**
     * One message type drives the loop, and the 1000 ms interval is the delay between refreshes,
     * not a measuring window for the traffic figures.
     */
    static final int MSG_UPDATE = 1;
    static final long UPDATE_INTERVAL = 1000L;

    WindowManager windowManager;
    DebugScreen debugScreen;
    Handler handler;

    public DebugScreenService() {

        debugScreen = new DebugScreen();
        // Using the main looper keeps view changes on the UI thread; update returning false ends
        // the loop because nothing reschedules it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_UPDATE && debugScreen.update())
                    requestUpdate(UPDATE_INTERVAL);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = intent.getAction();
        if(!TextUtils.isEmpty(action)) {

            switch(action) {
            case ACTION_ON:
                startDebugScreen();
                return START_NOT_STICKY;
            case ACTION_OFF:
                // Pending refreshes are dropped before stopping, and onDestroy then removes the
                // overlay through stopDebugScreen.
                handler.removeMessages(MSG_UPDATE);
                stopSelf();
                return START_NOT_STICKY;
            case ACTION_CONTROL:
                // A command that is empty, unknown or rejected because the overlay is not running
                // stops the service.
                if(!handleCommand(intent.getStringExtra(EXTRA_COMMAND))) stopSelf();
                return START_NOT_STICKY;
            }
        }

        // Any other or empty action falls through to the default Service return value.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopDebugScreen();
    }

    /**
     * Returns true only when the command is known and DebugScreen accepted it; hiding the overlay
     * or its traffic block stops the loop, and showing either restarts it with no delay.
     */
    private boolean handleCommand(String command) {

        if(!TextUtils.isEmpty(command)) {
            switch(command) {
            case COMMAND_RESET:
                // The loop is left running, so the next tick shows the current figure measured
                // from the new baseline.
                if(debugScreen.reset())
                    return true;
                break;
            case COMMAND_HIDE:
                if(debugScreen.setVisible(false)) {
                    handler.removeMessages(MSG_UPDATE);
                    return true;
                }
                break;
            case COMMAND_SHOW:
                if(debugScreen.setVisible(true)) {
                    requestUpdate();
                    return true;
                }
                break;
            case COMMAND_HIDE_TRAFFIC:
                if(debugScreen.setVisibleTraffic(false)) {
                    handler.removeMessages(MSG_UPDATE);
                    return true;
                }
                break;
            case COMMAND_SHOW_TRAFFIC:
                if(debugScreen.setVisibleTraffic(true)) {
                    requestUpdate();
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * The null check makes a repeated ON intent a no-op, so a second overlay window is never
     * added.
     */
    private void startDebugScreen() {

        if(debugScreen.getView() == null) {

            LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.debug_screen_view, null);
            debugScreen.setView(v);

            if(debugScreen.start(windowManager)) {

                // The foreground notification is posted only after the overlay was added
                // successfully.
                setForegroundNotification();

                // getMyMemoryState fills in this process's importance; outside the foreground the
                // overlay is added but stays without updates until a SHOW command arrives.
                ActivityManager.RunningAppProcessInfo myProcessInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcessInfo);

                if(myProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    debugScreen.setVisibleOnUpdate();
                    requestUpdate();
                }

            } else {
                stopSelf();
            }
        }
    }

    /**
     * The handler is cleared first so no queued update touches a view that is being removed.
     */
    private void stopDebugScreen() {

        handler.removeMessages(MSG_UPDATE);
        stopForeground(true);
        debugScreen.stop(windowManager);
    }

    /**
     * The content tap sends RESET and the two actions send SHOW_TRAFFIC and HIDE_TRAFFIC; the
     * distinct request codes 0, 2 and 1 keep the three PendingIntents separate even if their
     * intents differ only in extras, which PendingIntent matching ignores.
     */
    private void setForegroundNotification() {

        PendingIntent main
                = PendingIntent.getService(this, 0, DebugScreenUtils.getControlIntent(this, COMMAND_RESET), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification
                = new NotificationCompat.Builder(this, CHANNEL_ID);

        notification.setContentTitle(getString(R.string.debug_screen_title));
        notification.setContentText(getString(R.string.debug_screen_notification_text));
        notification.setContentIntent(main);

        Intent trafficShowIntent = DebugScreenUtils.getControlIntent(this, COMMAND_SHOW_TRAFFIC);
        notification.addAction(new NotificationCompat.Action.Builder(0, "Show", PendingIntent.getService(this, 2, trafficShowIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());

        Intent trafficHideIntent = DebugScreenUtils.getControlIntent(this, COMMAND_HIDE_TRAFFIC);
        notification.addAction(new NotificationCompat.Action.Builder(0, "Hide", PendingIntent.getService(this, 1, trafficHideIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());

        startForeground(NOTIFICATION_ID, notification.build());
    }

    private void requestUpdate() {
        requestUpdate(0L);
    }

    /**
     * Removing before sending keeps at most one MSG_UPDATE queued, so repeated SHOW commands
     * during the loop do not speed up the refresh rate.
     */
    private void requestUpdate(long delayMillis) {

        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_UPDATE, delayMillis);
    }

    /**
     * Owns the overlay views and the two traffic baselines: initialTraffic for the since-launch
     * figure and tempTraffic for the figure since the last reset.
     */
    private class DebugScreen {

        /**
         * True only after setView found all three traffic TextViews; it stays true until adding
         * the window fails or stop removes it.
         */
        boolean canUpdate = false;
        boolean forceVisible;

        View viewRoot;
        View trafficContainer;
        TextView current;
        TextView afterLaunch;
        TextView afterBoot;
        TextView appVersionInfo;

        int myUid = android.os.Process.myUid();
        /**
         * These baselines are taken again in setView, so the figures count from when the view is
         * attached rather than from construction.
         */
        TrafficRecord initialTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
        TrafficRecord tempTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));

        View getView() {
            return viewRoot;
        }

        void setView(View view) {

            if(view != null) {
                viewRoot = view;
                trafficContainer = viewRoot.findViewById(R.id.id_traffic_container);
                current = viewRoot.findViewById(R.id.id_traffic_current);
                afterLaunch = viewRoot.findViewById(R.id.id_traffic_after_launch);
                afterBoot = viewRoot.findViewById(R.id.id_traffic_after_boot);
                appVersionInfo = viewRoot.findViewById(R.id.id_text_app_info);
            }

            myUid = android.os.Process.myUid();

            initialTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
            tempTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));

            canUpdate = (current != null && afterLaunch != null && afterBoot != null);
        }

        boolean start(WindowManager manager) {

            if(!canUpdate)
                return false;

            // Not touchable and not focusable, so touches and key input go to the windows
            // underneath; the window wraps its content and sits at the top-left corner.
            WindowManager.LayoutParams params
                    = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;

            try {
                manager.addView(viewRoot, params);

            } catch(Exception e) {

                android.util.Log.e(TAG, null, e);
                // Clearing the flag makes start return false, which leads startDebugScreen to stop
                // the service.
                canUpdate = false;
            }

            // app version name, version code and server type
            appVersionInfo.setText(getString(R.string.debug_screen_app_version, "5.11.0", 3112, ((CommonPref)KoinJavaComponent.get(CommonPref.class)).getServerType()));

            return canUpdate;
        }

        void stop(WindowManager manager) {

            if(canUpdate) {

                try {
                    manager.removeView(viewRoot);
                    // The flag is cleared only after removal succeeds, so a failed removal leaves
                    // it set.
                    canUpdate = false;

                } catch(Exception e) {

                    android.util.Log.e(TAG, null, e);
                }
            }
        }

        /**
         * With tempTraffic at rx 1000, tx 500 and fresh counters at rx 3000, tx 900, the current
         * line shows 2400 total (2000 received, 400 sent); the third line shows the raw counters
         * unchanged.
         */
        boolean update() {

            if(!canUpdate)
                return false;

            TrafficRecord updated = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));

            current.setText(buildUsageString(tempTraffic.diff(updated)));
            afterLaunch.setText(buildUsageString(initialTraffic.diff(updated)));
            afterBoot.setText(buildUsageString(updated));

            // forceVisible is one-shot: the first successful update after setVisibleOnUpdate shows
            // the overlay and clears the flag.
            if(forceVisible) {
                forceVisible = false;
                setVisible(true);
            }

            return true;
        }

        void setVisibleOnUpdate() {
            forceVisible = true;
        }

        boolean setVisible(boolean visible) {

            if(canUpdate) {

                if(visible)
                    viewRoot.setVisibility(View.VISIBLE);
                else
                    viewRoot.setVisibility(View.GONE);

                return true;

            } else {

                return false;
            }
        }

        boolean setVisibleTraffic(boolean visible) {

            if(canUpdate) {

                if(visible)
                    trafficContainer.setVisibility(View.VISIBLE);
                else
                    trafficContainer.setVisibility(View.GONE);

                return true;

            } else {

                return false;
            }
        }

        boolean reset() {

            if(canUpdate) {

                tempTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));

                return true;

            } else {

                return false;
            }
        }

        private String buildUsageString(TrafficRecord record) {
            // Each line gets three sizes in order: total, received, sent.
            return getString(R.string.debug_screen_data_usage, readableFileSize(record.getTotalUsage()), readableFileSize(record.rx), readableFileSize(record.tx));
        }

        /**
         * Picks the unit from the base-1024 logarithm truncated to an integer: 1536 bytes gives
         * 1.06, so group 1 and "1.5 kB"; 1023 bytes gives group 0 and "1,023 B". Zero and negative
         * counts return "0 B" before the logarithm, which would otherwise be undefined.
         */
        private String readableFileSize(long bytes) {

            if(bytes <= 0)
                return "0 B";

            final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };

            int digitGroups = (int)(Math.log10(bytes) / Math.log10(1024));

            // The pattern keeps at most one decimal and groups thousands, and the units array
            // covers values below 1024 to the fifth power.
            return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

        class TrafficRecord {

            long rx;
            long tx;

            TrafficRecord(long rx, long tx) {
                this.rx = rx;
                this.tx = tx;
            }

            long getTotalUsage() {
                return rx + tx;
            }

            // a counter that went backwards is taken as restarted, so its new value is the usage
            TrafficRecord diff(TrafficRecord data) {
                // With a base rx of 5000 and a new rx of 200 the rx usage is 200 rather than a
                // negative number; equal values give 0.
                return new TrafficRecord((rx <= data.rx) ? data.rx - rx : data.rx, (tx <= data.tx) ? data.tx - tx : data.tx);
            }

            @Override
            public boolean equals(Object obj) {
                // Two records are equal when both counters match; any other object falls back to
                // the inherited comparison.
                return obj instanceof TrafficRecord ? rx == ((TrafficRecord)obj).rx && tx == ((TrafficRecord)obj).tx : super.equals(obj);
            }
        }
    }
}
