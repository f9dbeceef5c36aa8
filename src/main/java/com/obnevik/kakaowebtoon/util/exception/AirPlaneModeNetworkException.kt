/*
 * A WebtoonException subtype carrying no message, code or cause of its own.
 */
package com.obnevik.kakaowebtoon.util.exception

class AirPlaneModeNetworkException : WebtoonException()
