package net.daum.mf.login.impl.core;

import net.daum.mf.login.LoginAccount;

/**
 * The outcome of one login task. action says what was done (LOGIN, LOGOUT ...); a failure has an
 * errorCode (ERROR_*), a message, and possibly a page to continue on (redirectUrl) with the
 * buttons the server offered for it.
 */
public class LoginClientResult {
    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_LOGOUT = 1;
    public static final int ACTION_TOKEN_LOGIN = 2;
    public static final int ACTION_REMOVE_ACCOUNT = 3;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_LOGIN_FAILED = 2;
    public static final int ERROR_NETWORK = 5;

    public int action;
    public int errorCode;
    public String errorMessage;
    public String redirectUrl;
    public String[] buttons;
    private boolean succeeded;
    private long termOfLoginValidity;
    private LoginAccount loginAccount;

    public static LoginClientResult getSuccessResult(int action, LoginAccount account, long termOfLoginValidity) {
        LoginClientResult result = new LoginClientResult();
        result.action = action;
        result.succeeded = true;
        result.loginAccount = account;
        result.termOfLoginValidity = termOfLoginValidity;
        return result;
    }

    /** continueUrl is where the user can go on (kept with redirectUrl for older callers). */
    public static LoginClientResult getErrorResult(int action, int errorCode, String redirectUrl, String errorMessage,
                                                   String[] buttons, String continueUrl) {
        LoginClientResult result = new LoginClientResult();
        result.action = action;
        result.errorCode = errorCode;
        result.errorMessage = errorMessage;
        result.redirectUrl = redirectUrl != null ? redirectUrl : continueUrl;
        result.buttons = buttons;
        return result;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public int getLoginAction() {
        return action;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /** Seconds the login stays valid. */
    public long getTermOfLoginValidity() {
        return termOfLoginValidity;
    }

    public LoginAccount getLoginAccount() {
        return loginAccount;
    }
}
