package net.daum.mf.login;

/**
 * Login and logout outcomes, delivered on the main thread to every listener added with
 * MobileLoginLibrary.addLoginListener.
 */
public interface LoginListener {
    void onLoginSuccess(LoginStatus status);

    void onLoginFail(int errorCode, String errorMessage);

    /** The current status, answered when a listener asks for it. */
    void onLoginStatus(LoginStatus status);

    void onLogoutStart(LoginStatus status);

    void onLogoutSuccess(LoginStatus status);

    void onLogoutFail(int errorCode, String errorMessage);
}
