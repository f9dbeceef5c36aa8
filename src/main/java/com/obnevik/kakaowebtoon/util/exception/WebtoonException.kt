/*
 * The base of the exception types built on KException; each constructor turns a nullable message
 * into a non-null one, and errorType stays "" unless the code-and-type constructor sets it.
 * Throwable.errorCode and errorType read their values from this class.
 */
package com.obnevik.kakaowebtoon.util.exception

import com.jalvania.exception.KException

open class WebtoonException : KException {

    companion object {
        const val ERROR_CODE_NO_DATA = 400
        const val ERROR_CODE_MORE_LOAD_RUNNING = 100
        const val ERROR_CODE_NO_MORE_DATA = 300

        const val ERROR_CODE_NO_CONTENT_PASSWORD = 99001
    }

    var errorType: String = ""

    constructor()
    constructor(errorCode: Int, detailMessage: String?) : super(errorCode, detailMessage.orEmpty())
    constructor(errorCode: Int, errorType: String, detailMessage: String?) : super(errorCode, detailMessage.orEmpty()) {
        this.errorType = errorType
    }
    // KException takes non-null messages and causes: a null message becomes "", a null cause is none.
    constructor(detailMessage: String?) : super(detailMessage.orEmpty())
    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage.orEmpty()) {
        throwable?.let { initCause(it) }
    }
    /**
     * The message is the cause's toString, so IOException("x") gives "java.io.IOException: x"; a
     * null cause gives "" and no cause.
     */
    constructor(throwable: Throwable?) : super(throwable?.toString().orEmpty()) {
        throwable?.let { initCause(it) }
    }
}
