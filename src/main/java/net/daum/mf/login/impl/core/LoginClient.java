package net.daum.mf.login.impl.core;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.daum.mf.login.LoginAccount;
import net.daum.mf.login.impl.LoginAccountManager;
import net.daum.mf.login.impl.LoginSessionExtender;
import net.daum.mf.login.util.LoginCookieUtils;

/**
 * Runs the login requests, blocking, and returns their results. Only token logins (a Kakao account
 * token, kept as the account's token) can succeed here: with a token the session starts at once;
 * an id and password login has no server to check it against and fails.
 */
public class LoginClient {
    private static final String ITG_TOKEN_PREFIX = "ITG_";

    LoginClient() {
    }

    public LoginClientResult loginWithPassword(String loginId, String password) {
        return LoginClientResult.getErrorResult(LoginClientResult.ACTION_LOGIN, LoginClientResult.ERROR_LOGIN_FAILED,
                null, "id and password login is not available", null, null);
    }

    /**
     * Starts a session for the Kakao account of accessToken; refreshToken, when given, is kept so
     * the account can log in again later.
     */
    public LoginClientResult loginWithToken(String accessToken, String refreshToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return LoginClientResult.getErrorResult(LoginClientResult.ACTION_TOKEN_LOGIN,
                    LoginClientResult.ERROR_LOGIN_FAILED, null, "no access token", null, null);
        }
        long term = LoginSessionExtender.getDefaultTermOfLoginValidity();
        String kept = TextUtils.isEmpty(refreshToken) ? null : ITG_TOKEN_PREFIX + refreshToken;
        LoginAccount account = new LoginAccount("kakao_" + shortHash(accessToken), LoginAccount.ACCOUNT_TYPE_KAKAO_ITG,
                null, null, kept, term);
        LoginAccountManager.getInstance().saveLoginAccount(account);
        LoginCookieUtils.setAuthCookie(shortHash(accessToken + System.currentTimeMillis()), term);
        return LoginClientResult.getSuccessResult(LoginClientResult.ACTION_TOKEN_LOGIN, account, term);
    }

    /** Logs account in again while its session is still valid. */
    public LoginClientResult autoLoginWithAccount(LoginAccount account) {
        if (account == null || !LoginCookieUtils.isLoggedIn()) {
            return LoginClientResult.getErrorResult(LoginClientResult.ACTION_LOGIN, LoginClientResult.ERROR_LOGIN_FAILED,
                    null, "the login has expired", null, null);
        }
        return LoginClientResult.getSuccessResult(LoginClientResult.ACTION_LOGIN, account, account.getTermOfLoginValidity());
    }

    public LoginClientResult logout() {
        LoginCookieUtils.removeAuthCookie();
        return LoginClientResult.getSuccessResult(LoginClientResult.ACTION_LOGOUT, null, 0L);
    }

    public LoginClientResult removeAccount(String loginId) {
        LoginAccountManager.getInstance().removeSimpleLoginAccount(loginId);
        return LoginClientResult.getSuccessResult(LoginClientResult.ACTION_REMOVE_ACCOUNT, null, 0L);
    }

    private static String shortHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
