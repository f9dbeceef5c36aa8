/*
 * Stand-in for com.kakao.auth.authorization.accesstoken.AccessToken (the older Kakao login SDK, not served
 * here).
 */
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {
    private final String accessToken;
    private final String refreshToken;

    public AccessToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Null when none was issued. */
    public String getRefreshToken() {
        return refreshToken;
    }
}
