package net.daum.mf.login;

/**
 * A LoginListener whose methods do nothing, so a caller overrides only the outcomes it needs.
 */
public abstract class SimpleLoginListener implements LoginListener {
    @Override
    public void onLoginSuccess(LoginStatus status) {
    }

    @Override
    public void onLoginFail(int errorCode, String errorMessage) {
    }

    @Override
    public void onLoginStatus(LoginStatus status) {
    }

    @Override
    public void onLogoutStart(LoginStatus status) {
    }

    @Override
    public void onLogoutSuccess(LoginStatus status) {
    }

    @Override
    public void onLogoutFail(int errorCode, String errorMessage) {
    }
}
