/*
 * Same shape as NotFoundApiException: a no-argument or message-only WebtoonException subtype.
 */
package com.obnevik.kakaowebtoon.util.exception

class NotFoundNetworkException : WebtoonException {
    constructor()
    constructor(detailMessage: String?): super(detailMessage)
}
