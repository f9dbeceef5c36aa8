/*
 * Defines an open exception type that carries an integer errorCode, which stays 0 unless the
 * code-and-message constructor sets it.
 */
package com.jalvania.exception

open class KException : Exception {
    var errorCode = 0

    constructor() : super()
    constructor(detailMessage: String) : super(detailMessage)
    constructor(detailMessage: String, cause: Throwable) : super(detailMessage, cause)
    constructor(cause: Throwable) : super(cause)
    constructor(code: Int, detailMessage: String) : super(detailMessage) {
        errorCode = code
    }
}
