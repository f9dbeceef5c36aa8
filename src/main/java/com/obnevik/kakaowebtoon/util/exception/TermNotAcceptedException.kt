/*
 * A WebtoonException subtype built with no arguments or just an optional message.
 */
package com.obnevik.kakaowebtoon.util.exception

class TermNotAcceptedException : WebtoonException {
    constructor()
    constructor(detailMessage: String?): super(detailMessage)
}
