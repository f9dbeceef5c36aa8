/*
 * Stand-in for com.kakao.auth.ISessionCallback (the older Kakao login SDK, not served here).
 */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
