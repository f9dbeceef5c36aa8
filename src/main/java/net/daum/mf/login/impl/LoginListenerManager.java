/*
 * Holds one process-wide set of login listeners and passes each login or logout outcome to all of
 * them. Each deliver method returns at once and posts a runnable to the main looper. That runnable
 * walks the listener list as it stands when it runs, not when the outcome was reported, so a
 * listener added in between still hears it. Listeners may be added or removed from any thread.
 */
package net.daum.mf.login.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;

/**
 * The app's LoginListeners. Every outcome is posted to the main thread and reaches each listener
 * registered at that moment, in the order they were added.
 */
public final class LoginListenerManager {
    private static final LoginListenerManager INSTANCE = new LoginListenerManager();

    /**
     * Copy-on-write, so a listener may add or remove itself inside a callback; the loop keeps
     * walking the snapshot taken when it started.
     */
    private final CopyOnWriteArrayList<LoginListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every callback runs on the main thread, whichever thread
     * reported the outcome.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginListenerManager() {
    }

    public static LoginListenerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LoginListener listener) {
        if (listener != null) {
            // addIfAbsent keeps one entry per listener (by equals), so adding twice still gives
            // one callback per outcome. Null is dropped first because the loops would call a
            // method on it.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }

    public void deliverLoginSuccess(final LoginStatus status) {
        // Posted rather than called, so app code never runs on the reporting thread. The status
        // passed in is read only when the callback runs.
        mainHandler.post(() -> {
            for (LoginListener listener : listeners) {
                listener.onLoginSuccess(status);
            }
        });
    }

    public void deliverLoginFail(final int errorCode, final String errorMessage) {
        mainHandler.post(() -> {
            for (LoginListener listener : listeners) {
                listener.onLoginFail(errorCode, errorMessage);
            }
        });
    }

    public void deliverLogoutStart(final LoginStatus status) {
        mainHandler.post(() -> {
            for (LoginListener listener : listeners) {
                listener.onLogoutStart(status);
            }
        });
    }

    public void deliverLogoutSuccess(final LoginStatus status) {
        mainHandler.post(() -> {
            for (LoginListener listener : listeners) {
                listener.onLogoutSuccess(status);
            }
        });
    }

    public void deliverLogoutFail(final int errorCode, final String errorMessage) {
        mainHandler.post(() -> {
            for (LoginListener listener : listeners) {
                listener.onLogoutFail(errorCode, errorMessage);
            }
        });
    }
}
