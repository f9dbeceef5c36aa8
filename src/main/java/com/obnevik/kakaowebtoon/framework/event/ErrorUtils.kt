package com.obnevik.kakaowebtoon.framework.event

/**
 * Sorts a failure a screen received.
 */
object ErrorUtils {

    /**
     * The server's error type of a failure the server reported (a non-zero error code), so the
     * screen can answer it; null for any other failure, such as a lost connection, which the
     * common error popups already report. A server error without a type gives "".
     */
    fun filterType(errorCode: Int?, errorType: String?): String? {
        if (errorCode == null || errorCode == 0) return null
        return errorType ?: ""
    }
}
