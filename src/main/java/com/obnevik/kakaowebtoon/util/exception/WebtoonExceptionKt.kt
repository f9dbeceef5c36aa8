/*
 * Extension getters read errorCode and errorType from a WebtoonException; any other Throwable,
 * such as an IOException, yields 0 and "".
 */
@file:JvmName("WebtoonExceptionKt")

package com.obnevik.kakaowebtoon.util.exception

val Throwable.errorCode: Int
    inline get() = run {
        if (this is WebtoonException) {
            this.errorCode
        } else {
            0
        }
    }

val Throwable.errorType: String
    inline get() = run {
        if (this is WebtoonException) {
            this.errorType
        } else {
            ""
        }
    }
