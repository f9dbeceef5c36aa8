/*
 * Stand-in for com.kakao.util.exception.KakaoException (the older Kakao login SDK, not served here).
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
