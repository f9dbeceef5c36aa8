/*
 * Passes an error code, type and optional message straight to WebtoonException.
 */
package com.obnevik.kakaowebtoon.util.exception

class BillingApiException(errorCode: Int, errorType: String, detailMessage: String?) :
    WebtoonException(errorCode, errorType, detailMessage)
