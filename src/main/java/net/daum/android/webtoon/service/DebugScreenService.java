/*
 * Runs a foreground service that lays a touch-free overlay over the top-left of the screen and
 * rewrites it once a second with this app's network byte counts, read from TrafficStats for its
 * own uid. Intents drive it: ACTION_ON inflates and attaches the view through the inner
 * DebugScreen, ACTION_OFF stops the service, and ACTION_CONTROL carries a command to show, hide or
 * reset the display. Refreshes run as MSG_UPDATE messages that the handler reposts to itself, and
 * each path that hides or stops removes any pending MSG_UPDATE so the loop ends. The foreground
 * notification sends reset, show.traffic and hide.traffic back as service intents.
 */
package net.daum.android.webtoon.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.text.DecimalFormat;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.util.DebugScreenUtils;
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper;

public class DebugScreenService extends Service {
    /**
     * Takes the inner DebugScreen class's simple name, so the window errors it logs carry that
     * tag.
     */
    static final String TAG = DebugScreen.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Milliseconds between overlay refreshes; the next refresh is scheduled only after an update
     * succeeds.
     */
    static final long UPDATE_INTERVAL = 1000;

    /**
     * Actions handled in onStartCommand; a CONTROL intent carries one of the COMMAND_* strings
     * under EXTRA_COMMAND.
     */
    public static final String ACTION_ON = "net.daum.android.webtoon.intent.debug.screen.ON";
    public static final String ACTION_OFF = "net.daum.android.webtoon.intent.debug.screen.OFF";
    public static final String ACTION_CONTROL = "net.daum.android.webtoon.intent.debug.screen.CONTROL";
    public static final String COMMAND_SHOW = "show";
    public static final String COMMAND_HIDE = "hide";
    public static final String COMMAND_RESET = "reset";
    public static final String COMMAND_SHOW_TRAFFIC = "show.traffic";
    public static final String COMMAND_HIDE_TRAFFIC = "hide.traffic";
    public static final String EXTRA_COMMAND = "command";

    static final int MSG_UPDATE = 1;

    WindowManager windowManager;

    /**
     * Built with the service, so its constructor takes the traffic baselines then; setView takes
     * them again when the overlay view arrives.
     */
    DebugScreen debugScreen = new DebugScreen();

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // Each handled action returns START_NOT_STICKY, so the system does not recreate the
            // service on its own after killing it; an empty or unknown action falls through to the
            // default result.
            switch (action) {
                case ACTION_ON:
                    startDebugScreen();
                    return START_NOT_STICKY;
                case ACTION_OFF:
                    // Pending refreshes are dropped before stopping; onDestroy then removes the
                    // overlay and the foreground notification.
                    handler.removeMessages(MSG_UPDATE);
                    stopSelf();
                    return START_NOT_STICKY;
                case ACTION_CONTROL:
                    // An empty or unknown command, or one DebugScreen rejects because it cannot
                    // update, stops the whole service.
                    if (!handleCommand(intent.getStringExtra(EXTRA_COMMAND))) {
                        stopSelf();
                    }
                    return START_NOT_STICKY;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDebugScreen();
    }

    /**
     * Returns true only for a known command that DebugScreen accepted, which needs canUpdate. Show
     * commands restart the refresh loop at once and hide commands cancel it. Reset only moves the
     * baseline of the current line, which the next scheduled refresh shows.
     */
    private boolean handleCommand(String command) {
        if (!TextUtils.isEmpty(command)) {
            switch (command) {
                case COMMAND_SHOW:
                    if (debugScreen.setVisible(true)) {
                        requestUpdate();
                        return true;
                    }
                    break;
                case COMMAND_HIDE:
                    if (debugScreen.setVisible(false)) {
                        handler.removeMessages(MSG_UPDATE);
                        return true;
                    }
                    break;
                case COMMAND_RESET:
                    if (debugScreen.reset()) {
                        return true;
                    }
                    break;
                case COMMAND_SHOW_TRAFFIC:
                    if (debugScreen.setVisibleTraffic(true)) {
                        requestUpdate();
                        return true;
                    }
                    break;
                case COMMAND_HIDE_TRAFFIC:
                    if (debugScreen.setVisibleTraffic(false)) {
                        handler.removeMessages(MSG_UPDATE);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    private void startDebugScreen() {
        // Runs only while no view is attached, so a repeated ACTION_ON leaves the existing overlay
        // alone.
        if (debugScreen.getView() == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.debug_screen_view, null);
            debugScreen.setView(view);

            // start fails when the layout lacks one of the three traffic text views or the window
            // cannot be added; the service then stops without going to the foreground.
            if (debugScreen.start(windowManager)) {
                setForegroundNotification();
                RunningAppProcessInfo myMemoryState = new RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myMemoryState);
                // Refreshes start at once only when the process has foreground importance, and
                // forceVisible makes the first update show the root view; otherwise nothing
                // refreshes until a show command arrives.
                if (myMemoryState.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    debugScreen.setVisibleOnUpdate();
                    requestUpdate();
                }
            } else {
                stopSelf();
            }
        }
    }

    /**
     * Pending refreshes are cancelled first, stopForeground(true) also drops the notification, and
     * the overlay window is removed last.
     */
    private void stopDebugScreen() {
        handler.removeMessages(MSG_UPDATE);
        stopForeground(true);
        debugScreen.stop(windowManager);
    }

    private static final int NOTIFICATION_ID = 9483953;
    public static final String CHANNEL_ID = "push.channel.id.debug.screen";

    private void setForegroundNotification() {
        // use the reset as a default action when the notification is clicked
        PendingIntent contentIntent = PendingIntent.getService(this, 0, DebugScreenUtils.getControlIntent(this, COMMAND_RESET),
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        builder.setSmallIcon(R.drawable.ico_push);
        builder.setContentTitle(getString(R.string.debug_screen_title));
        builder.setContentText(getString(R.string.debug_screen_notification_text));
        builder.setContentIntent(contentIntent);

        // show('show.traffic') action button
        Intent intentTraffic = DebugScreenUtils.getControlIntent(this, COMMAND_SHOW_TRAFFIC);
        // Each PendingIntent gets its own request code (0, 2 and 1) because intents that differ
        // only in extras would otherwise match one PendingIntent, and FLAG_UPDATE_CURRENT would
        // then overwrite another button's command.
        builder.addAction(new NotificationCompat.Action.Builder(0, "Show",
                PendingIntent.getService(this, 2, intentTraffic,
                        PendingIntent.FLAG_UPDATE_CURRENT)).build());

        // hide('hide.traffic') action button
        intentTraffic = DebugScreenUtils.getControlIntent(this, COMMAND_HIDE_TRAFFIC);
        builder.addAction(new NotificationCompat.Action.Builder(0, "Hide",
                PendingIntent.getService(this, 1, intentTraffic,
                        PendingIntent.FLAG_UPDATE_CURRENT)).build());

        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * Each MSG_UPDATE refreshes the overlay and, while update succeeds, schedules the next one
     * UPDATE_INTERVAL later; once canUpdate is false the loop stops on its own.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                if (debugScreen.update()) {
                    requestUpdate(UPDATE_INTERVAL);
                }
            }
        }
    };

    private void requestUpdate() {
        requestUpdate(0);
    }

    /**
     * Removing first keeps at most one MSG_UPDATE queued, so repeated show commands do not
     * multiply the refresh rate.
     */
    private void requestUpdate(long delayMillis) {
        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_UPDATE, delayMillis);
    }

    /**
     * Owns the overlay view and the traffic baselines. canUpdate guards every operation: setView
     * turns it on when the three traffic text views are found, and a failed addView or a
     * successful stop turns it off. Each boolean method returns false without acting while it is
     * false.
     */
    private class DebugScreen {
        View viewRoot;
        View trafficContainer;
        TextView current;
        TextView afterLaunch;
        TextView afterBoot;
        TextView appVersionInfo;

        boolean canUpdate = false;
        boolean forceVisible;

        int myUid;
        /**
         * tempTraffic is the baseline for the current line and moves on reset; initialTraffic is
         * the baseline for the after-launch line.
         */
        TrafficRecord tempTraffic;
        TrafficRecord initialTraffic;

        DebugScreen() {
            myUid = Process.myUid();

            initialTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
            tempTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
        }

        View getView() {
            return viewRoot;
        }

        /**
         * A null view keeps any previous view fields, but the baselines are still re-taken, so
         * after-launch counts start from this call.
         */
        void setView(View view) {
            if (view != null) {
                this.viewRoot = view;
                this.trafficContainer = viewRoot.findViewById(R.id.id_traffic_container);
                this.current = (TextView) viewRoot.findViewById(R.id.id_traffic_current);
                this.afterLaunch = (TextView) viewRoot.findViewById(R.id.id_traffic_after_launch);
                this.afterBoot = (TextView) viewRoot.findViewById(R.id.id_traffic_after_boot);
                this.appVersionInfo = (TextView) viewRoot.findViewById(R.id.id_text_app_info);
            }
            myUid = Process.myUid();
            initialTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
            tempTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
            canUpdate = (current != null && afterLaunch != null && afterBoot != null);
        }

        boolean start(WindowManager wm) {
            if (!canUpdate)
                return false;

            // The window type is TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT
            // before that; the flags let touches and focus pass to whatever lies beneath.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 0;
            params.y = 0;

            try {
                // A failure to add the window is logged and turns canUpdate off, which makes start
                // return false.
                wm.addView(viewRoot, params);
            } catch (Exception e) {
                Log.e(TAG, null, e);
                canUpdate = false;
            }
            appVersionInfo.setText(
                    getString(R.string.debug_screen_app_version,
                    "2.4.3", 531, PreferHelper.getServerType())
            );
            return canUpdate;
        }

        void stop(WindowManager wm) {
            // The view is removed only while canUpdate is true, and success clears the flag, so a
            // second stop does nothing; if removeView throws, canUpdate stays true.
            if (canUpdate) {
                try {
                    wm.removeView(viewRoot);
                    canUpdate = false;
                } catch (Exception e) {
                    Log.e(TAG, null, e);
                }
            }
        }

        boolean update() {
            if (!canUpdate)
                return false;
            // One new reading yields three lines: bytes since the last reset, bytes since setView,
            // and the raw per-uid totals.
            TrafficRecord current = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
            this.current.setText(buildUsageString(tempTraffic.diff(current)));
            this.afterLaunch.setText(buildUsageString(initialTraffic.diff(current)));
            this.afterBoot.setText(buildUsageString(current));
            // forceVisible is one-shot: the first update after setVisibleOnUpdate shows the root
            // view, and later updates leave visibility alone.
            if (forceVisible) {
                forceVisible = false;
                setVisible(true);
            }
            return true;
        }

        void setVisibleOnUpdate() {
            forceVisible = true;
        }

        /**
         * GONE hides the overlay while its window stays added, so showing it again needs no new
         * addView.
         */
        boolean setVisible(boolean visible) {
            if (!canUpdate)
                return false;
            if (visible) {
                viewRoot.setVisibility(View.VISIBLE);
            } else {
                viewRoot.setVisibility(View.GONE);
            }
            return true;
        }

        boolean setVisibleTraffic(boolean visible) {
            if (!canUpdate)
                return false;
            if (visible) {
                this.trafficContainer.setVisibility(View.VISIBLE);
            } else {
                this.trafficContainer.setVisibility(View.GONE);
            }
            return true;
        }

        /**
         * Only tempTraffic moves, so reset zeroes the current line while the after-launch line
         * keeps counting.
         */
        boolean reset() {
            if (!canUpdate)
                return false;
            tempTraffic = new TrafficRecord(TrafficStats.getUidRxBytes(myUid), TrafficStats.getUidTxBytes(myUid));
            return true;
        }

        private String buildUsageString(@NonNull TrafficRecord traffic) {
            return getString(R.string.debug_screen_data_usage,
                    readableFileSize(traffic.getTotalUsage()),
                    readableFileSize(traffic.rx),
                    readableFileSize(traffic.tx));
        }

        /**
         * Picks the power of 1024 from the logarithm and formats with at most one decimal. For
         * 1536 the log ratio is about 1.06, giving group 1 and 1536/1024 = 1.5, so "1.5 kB"; for
         * 500 the group is 0, giving "500 B". Zero and negative counts show "0 B".
         */
        private String readableFileSize(long size) {
            if (size <= 0) return "0 B";
            final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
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
            /**
             * Subtracts this baseline from a newer reading in each direction; a reading smaller
             * than the baseline is taken as is. With a baseline rx of 1000, a reading of 1500
             * gives 500, while a reading of 200 gives 200.
             */
            TrafficRecord diff(TrafficRecord another) {
                return new TrafficRecord(
                        this.rx <= another.rx ? another.rx - this.rx : another.rx,
                        this.tx <= another.tx ? another.tx - this.tx : another.tx
                );
            }
            @Override
            public boolean equals(Object obj) {
                // Two records are equal when both counters match; any other object falls back to
                // Object identity.
                if (obj instanceof TrafficRecord) {
                    return this.rx == ((TrafficRecord) obj).rx && this.tx == ((TrafficRecord) obj).tx;
                }
                return super.equals(obj);
            }
        }
    }
}
