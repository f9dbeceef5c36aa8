/*
 * Copies the failure fields of a LoginClientResult into a plain object for the login screens;
 * success flag, account and term are left out.
 */
package net.daum.mf.login.impl.core;

/**
 * A failed login as the login screens show it.
 */
public class LoginErrorResult {
    public int action;
    public int errorCode;
    public String errorMessage;
    public String redirectUrl;
    public String[] buttons;

    /**
     * result must be non-null; the buttons array is shared, not copied.
     */
    public static LoginErrorResult getLoginErrorResult(LoginClientResult result) {
        LoginErrorResult error = new LoginErrorResult();
        error.action = result.action;
        error.errorCode = result.errorCode;
        error.errorMessage = result.errorMessage;
        error.redirectUrl = result.redirectUrl;
        error.buttons = result.buttons;
        return error;
    }
}
