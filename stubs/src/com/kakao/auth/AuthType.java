/*
 * Stand-in for com.kakao.auth.AuthType (the older Kakao login SDK, not served here).
 */
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK, KAKAO_ACCOUNT
}
