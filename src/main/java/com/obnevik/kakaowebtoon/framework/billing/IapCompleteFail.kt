package com.obnevik.kakaowebtoon.framework.billing

/**
 * The Complete API request was returned a server fail and retry is required
 */
open class IapCompleteFail(detailMessage: String) : Exception(detailMessage)
