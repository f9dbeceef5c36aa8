/*
 * Plain enum of error conditions, with no fields or methods of its own.
 */
package net.daum.android.webtoon.framework.constant;

public enum ErrorType {
    NOTFOUND_NETWORK,
    AILPLANE_MODE,
    SERVER_ERROR,
    WARNING_MOBILE,
    NEED_MOBILE,
}
