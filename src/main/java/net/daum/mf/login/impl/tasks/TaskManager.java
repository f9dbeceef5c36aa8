/*
 * Queues login work on a single background thread and hands each result out on the main thread.
 * Each public start method wraps its LoginClient call in a Task. start submits the Task with a
 * fresh client, so tasks run one after another in submission order, then posts the result to
 * deliver. deliver sends it to the one listener a call names, or else to every registered listener
 * as the list stands when the post runs. currentTask tracks only the latest submission, which
 * cancelTask can interrupt.
 */
package net.daum.mf.login.impl.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.impl.Constant;
import net.daum.mf.login.impl.LoginAccountManager;
import net.daum.mf.login.impl.LoginSessionExtender;
import net.daum.mf.login.impl.LoginUiHelper;
import net.daum.mf.login.impl.core.LoginClient;
import net.daum.mf.login.impl.core.LoginClientListener;
import net.daum.mf.login.impl.core.LoginClientManager;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.kakao.RefreshTokenCarrier;

/**
 * Runs login tasks one at a time off the main thread and hands each result, on the main thread, to
 * the listeners registered at that moment (or to the one listener a call names).
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    /**
     * Copy-on-write, so listeners may register or unregister during delivery; addIfAbsent keeps
     * one entry per listener.
     */
    private final CopyOnWriteArrayList<LoginClientListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One worker thread: a second request waits until the first finishes instead of running
     * alongside it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The most recently submitted task only; start and cancelTask both guard it with this object's
     * lock.
     */
    private Future<?> currentTask;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LoginClientListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(LoginClientListener listener) {
        listeners.remove(listener);
    }

    private interface Task {
        LoginClientResult run(LoginClient client);
    }

    private synchronized void start(final Task task, final LoginClientListener only) {
        // Overwrites currentTask even while an earlier task is still queued or running.
        currentTask = executor.submit(() -> {
            // A new client per task, built on the worker thread; the blocking call runs here, off
            // the main thread.
            LoginClientResult result = task.run(LoginClientManager.getInstance().newLoginClient());
            // Only a returned result is posted; an exception thrown by the task stays in the
            // Future and reaches no listener.
            mainHandler.post(() -> deliver(result, only));
        });
    }

    private void deliver(LoginClientResult result, LoginClientListener only) {
        // A named listener replaces the registered ones instead of joining them:
        // startLogout(listener) reaches that listener alone.
        Iterable<LoginClientListener> targets = only != null ? java.util.Collections.singletonList(only) : listeners;
        for (LoginClientListener listener : targets) {
            if (result.isSucceeded()) {
                listener.onSucceeded(result);
            } else {
                listener.onFailed(result);
            }
        }
    }

    public void startLogin(String id, String password, boolean secureLogin, boolean isNewAccount, boolean isChangeLoginPassword) {
        // loginWithPassword returns ERROR_LOGIN_FAILED, so registered listeners get onFailed.
        start(client -> client.loginWithPassword(id, password), null);
    }

    public void startAddSimpleAccount(String loginId, String password) {
        start(client -> client.loginWithPassword(loginId, password), null);
    }

    public void startLogin(LoginAccount account) {
        start(client -> client.autoLoginWithAccount(account), null);
    }

    /**
     * False, and nothing started, when account is null.
     */
    public boolean startAutoLogin(LoginAccount account, LoginUiHelper.LoginUiHelperListener listener) {
        if (account == null) {
            return false;
        }
        // start is given no single listener, so the result goes to the registered
        // LoginClientListeners.
        start(client -> client.autoLoginWithAccount(account), null);
        return true;
    }

    /**
     * ka is the login token of the account to log in again; false, and nothing started, when it is
     * empty.
     */
    public boolean startAutoLogin(String ka) {
        if (TextUtils.isEmpty(ka)) {
            return false;
        }
        LoginAccount account = null;
        // Finds the saved simple-login account whose token equals ka; the first match wins.
        for (LoginAccount saved : LoginAccountManager.getInstance().getSimpleLoginAccounts()) {
            if (ka.equals(LoginAccountManager.getInstance().getTokenFromAccount(saved))) {
                account = saved;
                break;
            }
        }
        // With no match, requested stays null and the task still starts. autoLoginWithAccount then
        // fails with "the login has expired", so true only means a task was queued.
        final LoginAccount requested = account;
        start(client -> client.autoLoginWithAccount(requested), null);
        return true;
    }

    public void startLogout() {
        start(LoginClient::logout, null);
    }

    public void startLogout(LoginClientListener listener) {
        start(LoginClient::logout, listener);
    }

    public void startLogoutAndRemoveSimpleAccount(String loginId) {
        start(client -> {
            // Logout runs first in the same task, so the cookie is cleared before the account
            // leaves the list; only the removal's result is delivered.
            client.logout();
            return client.removeAccount(loginId);
        }, null);
    }

    public void startRemoveSimpleAccount(String loginId) {
        start(client -> client.removeAccount(loginId), null);
    }

    public void startKakaoAuthToken(String accessToken) {
        // The refresh token is read on the worker thread when the task runs, not when this is
        // called, so a value set in between is the one kept.
        start(client -> client.loginWithToken(accessToken, RefreshTokenCarrier.getInstance().getRefreshToken()), null);
    }

    public void startItgLogin(Constant.KAKAO_LOGIN_TYPE loginType, String ka) {
        start(client -> client.loginWithToken(ka, RefreshTokenCarrier.getInstance().getRefreshToken()), null);
    }

    /** Keeps the session alive, logging in again an hour before the term (seconds) ends. */
    public void startLoginSessionExtender(long termOfLoginValidity) {
        // Runs at once on the calling thread, not through the executor, and delivers nothing to
        // listeners.
        LoginSessionExtender.getInstance().restartLoginSessionExtender(MobileLoginLibrary.getInstance().getContext(),
                LoginSessionExtender.getReloginInterval(termOfLoginValidity));
    }

    /** Account merging is over; the request fails. */
    @Deprecated
    public void startMigration(List<String> list) {
        // Still goes through the queue, so the failure reaches listeners on the main thread like
        // any other result.
        start(client -> LoginClientResult.getErrorResult(LoginClientResult.ACTION_LOGIN,
                LoginClientResult.ERROR_LOGIN_FAILED, null, "account migration is not available", null, null), null);
    }

    /** True when a running task was cancelled. */
    public synchronized boolean cancelTask() {
        // cancel(true) interrupts the task if it is running. It returns false when the task
        // already finished or was cancelled, and earlier tasks are out of reach.
        return currentTask != null && currentTask.cancel(true);
    }

    /** Takes the session in the login cookies as the current login. */
    public void loginWithCurrentCookie(int status) {
        // Logs in again as the last saved account. When none is stored, getLastLoginAccount gives
        // null and the task fails with the expired message.
        start(client -> client.autoLoginWithAccount(LoginAccountManager.getInstance().getLastLoginAccount()), null);
    }

    /** kakaoLoginResult is the access token a Kakao web login returned. */
    public void loginWithKakaoLoginResult(String kakaoLoginResult) {
        // Same path as startKakaoAuthToken: an empty token fails with "no access token".
        start(client -> client.loginWithToken(kakaoLoginResult, RefreshTokenCarrier.getInstance().getRefreshToken()), null);
    }
}
