package com.obnevik.kakaowebtoon.framework.billing

/**
* The state of consume is fail
* User will retry purchase
*/
open class IapConsumeFail(detailMessage: String) : Exception(detailMessage)
