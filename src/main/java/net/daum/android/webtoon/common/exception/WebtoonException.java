/*
 * Checked base exception for the app, with a static helper that sorts any Throwable into
 * network-related or not. The four constructors only pass message and cause up to Exception.
 * isNetworkException tests the given throwable first and, if that does not match, its direct
 * cause, and returns an int flag rather than a boolean.
 */
package net.daum.android.webtoon.common.exception;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;

public class WebtoonException extends Exception {

    private static final long serialVersionUID = -1078346496669643643L;

    public WebtoonException() {
        super();
    }

    public WebtoonException(String detailMessage) {
        super(detailMessage);
    }

    public WebtoonException(Throwable throwable) {
        super(throwable);
    }

    public WebtoonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    // Network 이슈인 경우 1 을, 그 외에는 0 을 반환한다.
    public static int isNetworkException(Throwable throwable) {
        // Starts at 0, so any throwable not matched below yields 0; this includes an
        // HttpClientErrorException cause of any status, since that branch leaves the flag
        // unchanged.
        int flag = 0;
        if (throwable instanceof SocketTimeoutException) {
            flag = 1;
        } else if (throwable instanceof IOException) {
            flag = 1;
        } else if (throwable instanceof UnknownHostException) {
            flag = 1;
        } else {
            // Only one level of cause is checked, so an IOException wrapped twice yields 0. A null
            // throwable fails every instanceof test and then throws NullPointerException here.
            Throwable cause = throwable.getCause();
            if (cause instanceof SocketTimeoutException) {
                flag = 1;
            } else if (cause instanceof IOException) {
                flag = 1;
            } else if (cause instanceof UnknownHostException) {
                flag = 1;
            } else if (cause instanceof ResourceAccessException) {
                // org.springframework.web.client.ResourceAccessException: I/O error: No address associated with hostname; nested exception is java.net.UnknownHostException: No address associated with hostname
                flag = 1;
            } else if (cause instanceof HttpClientErrorException) {
                HttpClientErrorException httpClientErrorException = (HttpClientErrorException)cause;
                if (httpClientErrorException.getStatusCode().value() == 404) {
                }
            }
        }
        return flag;
    }
}
