/*
 * Wraps a cause with a message as a distinct WebtoonException subtype.
 */
package com.obnevik.kakaowebtoon.util.exception

class AppDBException(message: String, t: Throwable) : WebtoonException(message, t)
