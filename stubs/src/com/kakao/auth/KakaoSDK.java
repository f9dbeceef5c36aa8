/*
 * Stand-in for com.kakao.auth.KakaoSDK (the older Kakao login SDK, not served here). No adapter is ever
 * installed here, so getAdapter() answers null.
 */
package com.kakao.auth;

public final class KakaoSDK {
    private KakaoSDK() {
    }

    public static Object getAdapter() {
        return null;
    }
}
