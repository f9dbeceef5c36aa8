/*
 * A WebtoonException subtype that requires a non-null message and carries no cause.
 */
package com.obnevik.kakaowebtoon.util.exception

class UiDataLoadFailureException(message: String) : WebtoonException(message)
