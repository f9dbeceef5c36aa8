/*
 * Stand-in for com.kakao.auth.AccessTokenCallback (the older Kakao login SDK, not served here).
 */
package com.kakao.auth;

import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;

public interface AccessTokenCallback {
    void onAccessTokenReceived(AccessToken accessToken);

    void onAccessTokenFailure(ErrorResult errorResult);
}
