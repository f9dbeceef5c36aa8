/*
 * Stands apart from WebtoonException and keeps its own mutable errorCode and errorType, which stay
 * 0 and "" unless a code-taking constructor sets them; through a Throwable reference, the
 * errorCode and errorType extensions still report 0 and "".
 */
package com.obnevik.kakaowebtoon.util.exception

open class UnauthorizedException : Exception {
    var errorCode: Int = 0
    var errorType: String = ""

    constructor()
    constructor(errorCode: Int, detailMessage: String?) : super(detailMessage) {
        this.errorCode = errorCode
    }
    constructor(detailMessage: String?) : super(detailMessage)
    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)
    constructor(throwable: Throwable?) : super(throwable)
    constructor(errorCode: Int, errorType: String, detailMessage: String?) : super(detailMessage) {
        this.errorCode = errorCode
        this.errorType = errorType
    }
}
