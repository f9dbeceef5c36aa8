/*
 * Tracks whether the device has an active connection and whether that connection is Wi-Fi, and
 * notifies registered listeners on the main thread when either flag changes. The singleton is
 * created lazily through a holder class; its constructor snapshots both states and installs a
 * global RxJava error handler that logs and reports to Crashlytics. onForeground registers a
 * connectivity broadcast receiver and at once compares the cached flags with live ones,
 * onBackground unregisters it, and in between each connectivity broadcast runs the same
 * comparison. The remaining helpers query ConnectivityManager and the airplane-mode setting
 * directly.
 */
package net.daum.android.webtoon.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;

import net.daum.android.webtoon.framework.AppContextHolder;
import net.daum.android.webtoon.framework.R;
import net.daum.android.webtoon.framework.logger.Logger;
import net.daum.android.webtoon.framework.network.exception.AirPlaneModeNetworkException;
import net.daum.android.webtoon.framework.network.exception.NotFoundNetworkException;

/**
 * 망전환 관련 관리자 클래
 */
public final class NetworkManager {

    /**
     * Callbacks run on the main looper; onNetworkChanged fires only when the connected flag flips
     * and onNetworkTypeChanged only when the Wi-Fi flag flips, each with the newly read value.
     */
    public interface NetworkListener {
        void onNetworkChanged(boolean isConnected);

        void onNetworkTypeChanged(boolean isWifi);
    }

    ;

    /**
     * The nested class is loaded on the first getInstance call, so the constructor runs then and
     * needs AppContextHolder to already return a context.
     */
    private static class InstanceHolder {
        private static volatile NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NetworkManager() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        isConnected = isNetworkConnected();
        isWifi = isNetworkWifi();

        // Replaces any RxJava global error handler installed before; errors RxJava cannot deliver
        // to a subscriber are logged and recorded in Crashlytics.
        RxJavaPlugins.setErrorHandler(e -> {
            Log.e("NetworkManager", "ErrorHandler - ", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Deferred to the main-looper handler so the comparison and the listener calls it
                // posts run on the same thread as every other delivery.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverNetworkState();
                    }
                });
            }
        }
    };

    /**
     * Bound to the main looper when the instance is built, so every post lands on the UI thread
     * whatever thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private IntentFilter intentFilter;
    private boolean isConnected;
    private boolean isWifi;
    /**
     * addNetworkListener checks contains first, so registering the same listener twice keeps a
     * single entry and a single callback.
     */
    private ArrayList<NetworkListener> listeners = new ArrayList<>();

    public void addNetworkListener(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNetworkListener(NetworkListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Registers the receiver and then delivers state immediately, so listeners learn of changes
     * that happened while no receiver was registered; if registration throws, the error is logged
     * and reported and the delivery still runs.
     */
    public void onForeground() {
        Context context = AppContextHolder.getContext();
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger.log(Log.ERROR, null, e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        deliverNetworkState();
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, for example
     * when onBackground is called twice; that is caught, logged and reported.
     */
    public void onBackground() {
        Context context = AppContextHolder.getContext();
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.log(Log.ERROR, null, e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each mismatch between a cached flag and the live value posts a task that reads the live
     * value again when it runs, so listeners get the state at delivery time. Example: cached
     * isConnected is true and the device goes offline, so a task is posted; if the network is back
     * before it runs, the cache stays true and listeners receive onNetworkChanged(true).
     */
    private void deliverNetworkState() {
        if (isConnected != isNetworkConnected()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NetworkManager.this.isConnected = isNetworkConnected();

                    // Iterating a clone lets a listener add or remove itself inside the callback
                    // without a ConcurrentModificationException on the loop.
                    @SuppressWarnings("unchecked") ArrayList<NetworkListener> clone = (ArrayList<NetworkListener>) listeners.clone();
                    for (NetworkListener listener : clone) {
                        listener.onNetworkChanged(NetworkManager.this.isConnected);
                    }
                }
            });
        }

        if (isWifi != isNetworkWifi()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NetworkManager.this.isWifi = isNetworkWifi();

                    @SuppressWarnings("unchecked") ArrayList<NetworkListener> clone = (ArrayList<NetworkListener>) listeners.clone();
                    for (NetworkListener listener : clone) {
                        listener.onNetworkTypeChanged(NetworkManager.this.isWifi);
                    }
                }
            });
        }
    }

    /**
     * Reads live state on every call, unlike checkConnect, which reads the cached flag that only
     * deliverNetworkState updates.
     */
    public boolean isNetworkConnected() {
        return isConnected(AppContextHolder.getContext());
    }

    /**
     * Returns true after showing a short toast when offline, so callers can stop right away;
     * returns false and shows nothing when connected.
     */
    public boolean showMessageIfNetworkDisconnected() {
        if (!isNetworkConnected()) {
            showNetworkDisconnectionToast();
            return true;
        } else {
            return false;
        }
    }

    public static void showNetworkDisconnectionToast() {
        Toast.makeText(AppContextHolder.getContext(), R.string.error_network_message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkWifi() {
        return isConnectedWifi(AppContextHolder.getContext());
    }

    /**
     * Null means connected by the cached flag; when offline, airplane mode selects
     * AirPlaneModeNetworkException and any other case NotFoundNetworkException. Because the flag
     * is cached, the result follows the real state only after a broadcast or onForeground has
     * refreshed it.
     */
    @Nullable
    public Exception checkConnect(Context context) {
        Exception exception = null;

        if (!isConnected) {
            if (isAirplaneModeOn(context)) {
                exception = new AirPlaneModeNetworkException();
            } else {
                exception = new NotFoundNetworkException();
            }
        }

        return exception;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so callers must handle a
     * null result, as the checks below do.
     */
    public NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityMgr.getActiveNetworkInfo();
    }

    /**
     * A null active network counts as disconnected; otherwise both isConnected and a DetailedState
     * of CONNECTED are required.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();

        return activeNetwork != null
                && activeNetwork.isConnected()
                && (activeNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
    }

    /**
     * Only the active network is examined, so with Wi-Fi active isConnectedMobile returns false
     * even if mobile data is also up.
     */
    public boolean isConnectedWifi(Context context) {
        NetworkInfo activeNetwork = getNetworkInfo(context);

        return activeNetwork != null
                && activeNetwork.isConnected()
                && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public boolean isConnectedMobile(Context context) {
        NetworkInfo activeNetwork = getNetworkInfo(context);

        return activeNetwork != null
                && activeNetwork.isConnected()
                && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * True only when mobile use is not permitted, Wi-Fi is not the active connection and mobile
     * is. Example: isAllowMobile false on cellular gives true; on Wi-Fi or offline it gives false;
     * isAllowMobile true always gives false.
     */
    public boolean isNotAllowedMobileConnectionOnly(boolean isAllowMobile, Context context) {
        return !isAllowMobile && !isConnectedWifi(context) && isConnectedMobile(context);
    }


    /**
     * The airplane-mode setting lives in Settings.System before API 17 and in Settings.Global from
     * API 17 on; a missing value defaults to 0, read as off.
     */
    public boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

    }
}
