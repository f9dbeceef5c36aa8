/*
 * Stand-in for com.kakao.auth.Session (the older Kakao login SDK, not served here). Sign-in is not rebuilt
 * and nothing goes over the network. The session holds no token until a refresh; refreshing always
 * succeeds at once with the access token that the stand-in server accepts: the system property
 * "stub.login.token" when set, else "local-test-token" (the same token as the newer SDK's stand-in,
 * com.kakao.sdk.user.UserApiClient), and keeps the refresh token it was given.
 */
package com.kakao.auth;

import com.kakao.auth.authorization.accesstoken.AccessToken;

public class Session {
    private static final String TOKEN_PROPERTY = "stub.login.token";
    private static final String DEFAULT_TOKEN = "local-test-token";

    private static final Session CURRENT = new Session();

    private final AccessTokenManager accessTokenManager = new AccessTokenManager();
    private volatile AccessToken tokenInfo = new AccessToken("", null);

    private Session() {
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    /** Nothing opens sessions here, so no callback is ever registered to remove. */
    public void removeCallback(ISessionCallback callback) {
    }

    /** The current token; its access token is "" while the session has none. */
    public AccessToken getTokenInfo() {
        return tokenInfo;
    }

    public AccessTokenManager getAccessTokenManager() {
        return accessTokenManager;
    }

    public class AccessTokenManager {
        AccessTokenManager() {
        }

        /** Answers callback before returning. */
        public void refreshAccessToken(String refreshToken, AccessTokenCallback callback) {
            AccessToken token = new AccessToken(System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN), refreshToken);
            tokenInfo = token;
            callback.onAccessTokenReceived(token);
        }
    }
}
