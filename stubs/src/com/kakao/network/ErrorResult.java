/*
 * Stand-in for com.kakao.network.ErrorResult (the older Kakao login SDK, not served here).
 */
package com.kakao.network;

public class ErrorResult {
    private final String errorMessage;

    public ErrorResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
