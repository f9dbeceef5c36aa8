/*
 * Checked WebtoonException subtype for a lookup that finds no data; its four constructors only
 * forward message and cause to the matching WebtoonException constructors.
 */
package net.daum.android.webtoon.common.exception;

public class DataNotFoundException extends WebtoonException {

    private static final long serialVersionUID = -5945205306966753052L;

    public DataNotFoundException() {
        super();
    }

    public DataNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public DataNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public DataNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
