/*
 * A WebtoonException subtype built with no arguments or an optional message; a null message
 * becomes empty.
 */
package com.obnevik.kakaowebtoon.util.exception

class NotFoundApiException : WebtoonException {
    constructor()
    constructor(detailMessage: String?) : super(detailMessage)
}
