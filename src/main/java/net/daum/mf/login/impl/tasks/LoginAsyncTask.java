/*
 * Wraps one auto login in an AsyncTask. doInBackground calls the client off the main thread, and
 * onPostExecute hands the result to the listener's success or failure method on the main thread.
 * Instances come only from backgroundAutoLoginWithAccount, and the caller must still execute the
 * task.
 */
package net.daum.mf.login.impl.tasks;

import android.os.AsyncTask;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.impl.core.LoginClient;
import net.daum.mf.login.impl.core.LoginClientListener;
import net.daum.mf.login.impl.core.LoginClientResult;

/**
 * One login request in the background, its result to listener on the main thread.
 */
public class LoginAsyncTask extends AsyncTask<Void, Void, LoginClientResult> {
    private final LoginClient client;
    private final LoginClientListener listener;
    private final LoginAccount account;

    private LoginAsyncTask(LoginClient client, LoginClientListener listener, LoginAccount account) {
        this.client = client;
        this.listener = listener;
        this.account = account;
    }

    /** Logs account in again without any screen. */
    public static LoginAsyncTask backgroundAutoLoginWithAccount(LoginClient client, LoginClientListener listener, LoginAccount account) {
        return new LoginAsyncTask(client, listener, account);
    }

    @Override
    protected LoginClientResult doInBackground(Void... voids) {
        // autoLoginWithAccount fails when account is null or the cookies show no session, so a
        // null account ends in onFailed rather than an exception.
        return client.autoLoginWithAccount(account);
    }

    @Override
    protected void onPostExecute(LoginClientResult result) {
        // Both paths of autoLoginWithAccount return a result object, so result is non-null here;
        // listener must be non-null.
        if (result.isSucceeded()) {
            listener.onSucceeded(result);
        } else {
            listener.onFailed(result);
        }
    }
}
