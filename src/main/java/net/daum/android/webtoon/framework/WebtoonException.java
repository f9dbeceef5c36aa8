/*
 * Checked exception that can carry a numeric errorCode. Only the (int, String) constructor sets
 * errorCode, so every other constructor leaves it at 0.
 */
package net.daum.android.webtoon.framework;

public class WebtoonException extends Exception {

    public int errorCode;
    /**
     * Predefined code that callers can pass as errorCode; no constructor applies it on its own.
     */
    public static final int ERROR_CODE_NO_DATA = 400;

    public WebtoonException() {
        super();
    }

    public WebtoonException(String detailMessage) {
        super(detailMessage);
    }

    public WebtoonException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public WebtoonException(Throwable throwable) {
        super(throwable);
    }

    public WebtoonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
