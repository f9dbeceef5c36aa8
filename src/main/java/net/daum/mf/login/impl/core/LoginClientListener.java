package net.daum.mf.login.impl.core;

/**
 * Outcome of a login task, on the main thread.
 */
public interface LoginClientListener {
    void onSucceeded(LoginClientResult result);

    void onFailed(LoginClientResult result);
}
